/*
 * Shows a horizontal RecyclerView of filters whose adapter is attached only after ralnevikService
 * delivers an image sized to 96 dp. onCreate injects the services first. onCreateView records
 * filterService.selected, returns the recycler with no adapter, and requests the image. On success
 * a FilterAdapter is built from the bitmap and filterService; on error the failure is logged with
 * Timber and no adapter is set.
 */
package com.ralnevik.android.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvelor.utils.safeAsyncIo
import com.ralnevik.android.adapter.FilterAdapter
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.model.Filter
import com.ralnevik.service.FilterService
import com.ralnevik.service.RalnevikService
import com.squareup.picasso.Picasso
import org.jetbrains.anko.dip
import timber.log.Timber
import javax.inject.Inject

class FilterFragment : BaseFragment() {

    @Inject
    lateinit var filterService: FilterService

    @Inject
    lateinit var ralnevikService: RalnevikService

    @Inject
    lateinit var picasso: Picasso

    private var currentFilter : Filter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before onCreateView, which reads filterService and ralnevikService.
        RalnevikComponentInjector.instance.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val mRecycler = RecyclerView(activity)

        with(mRecycler) {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }

        currentFilter = filterService.selected

        // The 96 dp size in pixels is the image size requested below.
        val size : Int = requireContext().dip(96)

        // The adapter arrives asynchronously, after onCreateView has already returned the empty
        // recycler; the error branch leaves the list empty.
        ralnevikService.getImage(size)
                .safeAsyncIo(this)
                .subscribe(
                        { i -> mRecycler.adapter = FilterAdapter(i.bitmap, filterService) },
                        { e -> Timber.e(e) }
                )

        return mRecycler
    }
}
