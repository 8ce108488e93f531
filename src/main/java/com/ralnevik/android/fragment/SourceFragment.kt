/*
 * Lets the user choose image sources from a three-row horizontal grid and shows the adapter's
 * current selection in three fixed slots, each with a clear button. Changes in the adapter's
 * selection flow back through selectionChangedListener into updateSelection, which refreshes the
 * slots. The selection is committed to SourceService only when a SaveSettingsCmd or PurchasedEvent
 * arrives over the event bus, and saving more than one source requires pro. The fragment listens
 * on the bus only between onResume and onPause, and its handlers use the adapter, which is set up
 * in onViewCreated.
 */
package com.ralnevik.android.fragment

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.belvelor.utils.Truss
import com.belvelor.utils.gone
import com.belvelor.utils.visible
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.ralnevik.R
import com.ralnevik.analytics.Analytics
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.android.adapter.SourceAdapter
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.DimCmd
import com.ralnevik.event.PurchaseLaterCmd
import com.ralnevik.event.PurchasedEvent
import com.ralnevik.event.SaveSettingsCmd
import com.ralnevik.service.RuntimeConfig
import com.ralnevik.service.SourceService
import com.ralnevik.source.ImageSource
import com.ralnevik.source.Local
import com.ralnevik.util.light
import com.ralnevik.util.medium

import java.util.UUID

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip

class SourceFragment : BaseFragment() {

    @Inject
    lateinit var eventBus: EventBus
    @Inject
    lateinit var runtimeConfig: RuntimeConfig
    @Inject
    lateinit var sourceService: SourceService

    private lateinit var adapter: SourceAdapter

    /**
     * Empty slots are dropped first, so the count reflects real sources. With none, a toast is
     * shown and the screen stays open. With exactly one, the selection is committed for any user.
     * With two or more, it is committed only for pro users.
     */
    @Subscribe fun onEvent(cmd: SaveSettingsCmd) {
        val selection = adapter.selection.filterNotNull()
        when {
            selection.isEmpty() -> {
                Toast.makeText(activity, getString(R.string.settings_sources_warning), Toast.LENGTH_SHORT).show()
            }

            selection.size == 1 -> {
                sourceService.selection = selection

                requireFragmentManager().popBackStack()

                trackSources()
            }

            // A non-pro user saving, say, two sources sees the purchase screen and a product click
            // is tracked. The adapter keeps the selection, so a later PurchasedEvent can commit
            // it.
            !runtimeConfig.isPro -> {
                showPurchaseFragment(false)

                val product = Product()
                    .setCategory(Analytics.CAT_SETTINGS)
                    .setId("Multiple Sources")
                    .setName("Multiple Sources")

                AnalyticsService.screen()
                    .screenName(Analytics.SCR_IMAGE_SETTINGS)
                    .addProduct(product)
                    .productAction(ProductAction(ProductAction.ACTION_CLICK)).track()
            }

            else -> {
                sourceService.selection = selection

                requireFragmentManager().popBackStack()

                trackSources()
            }
        }
    }

    /**
     * Pops one back-stack entry and does not touch SourceService, so the selection shown in the
     * adapter is discarded.
     */
    @Subscribe fun onEvent(cmd: PurchaseLaterCmd) {
        requireFragmentManager().popBackStack()
    }

    /**
     * Commits whatever the adapter holds when the purchase arrives, then tracks the purchase under
     * a fresh random transaction id so each purchase gets its own id.
     */
    @Subscribe fun onEvent(event: PurchasedEvent) {
        sourceService.selection = adapter.selection.filterNotNull()

        requireFragmentManager().popBackStack()

        val product = Product()
            .setCategory(Analytics.CAT_SETTINGS)
            .setId("Multiple Sources")
            .setName("Multiple Sources")

        AnalyticsService.screen()
            .screenName(Analytics.SCR_IMAGE_SETTINGS)
            .addProduct(product)
            .productAction(ProductAction(ProductAction.ACTION_PURCHASE).setTransactionId(UUID.randomUUID().toString()))
            .track()

        trackSources()
    }

    /**
     * Finds the Local source by id among all known sources and does nothing if none matches. The
     * adapter must already exist, so this works only after onViewCreated.
     */
    fun unselectLocalSource() {
        val local = SourceService.all.firstOrNull { it.id == Local.id }

        if (local != null) {
            adapter.unselect(local)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen here, before onResume uses eventBus and before the handlers use
        // runtimeConfig or sourceService.
        RalnevikComponentInjector.instance.inject(this)

        AnalyticsService.screen().screenName(Analytics.SCR_SOURCES).track()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_source_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setNavigationIconState(MainActivity.navigationOk)

        view.findViewById<TextView>(R.id.tv_sources_title).medium()
        view.findViewById<TextView>(R.id.tv_sources_source_1).light()
        view.findViewById<TextView>(R.id.tv_sources_source_2).light()
        view.findViewById<TextView>(R.id.tv_sources_source_3).light()

        // With a horizontal orientation, the span count of 3 sets the number of rows, and the grid
        // scrolls sideways.
        val layoutManager = GridLayoutManager(activity, 3, RecyclerView.HORIZONTAL, false)

        view.findViewById<RecyclerView>(R.id.rv_sources).layoutManager = layoutManager

        // The margin is added to every side of every item, so neighbouring items end up twice this
        // far apart.
        val margin = requireContext().dip(2)

        view.findViewById<RecyclerView>(R.id.rv_sources).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                outRect.left += margin
                outRect.top += margin
                outRect.right += margin
                outRect.bottom += margin
            }
        })

        // In landscape each cell is a fifth of the screen height. In portrait, and on a square
        // screen, it is a third of the width left after 44dp. For example, a 1080px-wide screen at
        // density 3 gives (1080 - 132) / 3 = 316px.
        val spanSize = when {
            requireContext().resources.displayMetrics.widthPixels > requireContext().resources.displayMetrics.heightPixels -> {
                requireContext().resources.displayMetrics.heightPixels / 5
            }

            else -> {
                (requireContext().resources.displayMetrics.widthPixels - requireContext().dip(44)) / 3
            }
        }

        // The same cell size is passed to the adapter and used for the slot heights below, so the
        // grid cells and the slots match.
        adapter = SourceAdapter(requireActivity(), 3, spanSize)
        adapter.selectionChangedListener = { updateSelection() }

        view.findViewById<RecyclerView>(R.id.rv_sources).adapter = adapter

        view.findViewById<FrameLayout>(R.id.fl_sources_container_1).layoutParams.height = spanSize
        view.findViewById<FrameLayout>(R.id.fl_sources_container_2).layoutParams.height = spanSize
        view.findViewById<FrameLayout>(R.id.fl_sources_container_3).layoutParams.height = spanSize

        // Each clear icon's tag holds the source that updateSelection put in its slot. An empty
        // slot has a null tag, so clicking its icon does nothing.
        val clearClickListener = { clickedView: View ->
            clickedView.tag ?.let { adapter.unselect(it as ImageSource) }
        }

        view.findViewById<ImageView>(R.id.iv_sources_clear_1).setOnClickListener { clearClickListener(it) }
        view.findViewById<ImageView>(R.id.iv_sources_clear_2).setOnClickListener { clearClickListener(it) }
        view.findViewById<ImageView>(R.id.iv_sources_clear_3).setOnClickListener { clearClickListener(it) }

        // Fills the slots once from the adapter's initial selection. After that, only
        // selectionChangedListener triggers updates.
        updateSelection()
    }

    /**
     * The dim command is skipped while purchaseOnTop is set.
     */
    override fun onPause() {
        eventBus.unregister(this)

        if (!purchaseOnTop) {
            eventBus.post(DimCmd(true))
        }

        super.onPause()
    }

    /**
     * Undims first, then registers, so the save and purchase handlers run only while this fragment
     * is resumed.
     */
    override fun onResume() {
        super.onResume()

        eventBus.post(DimCmd(false))
        eventBus.register(this)
    }

    /**
     * Maps the first three entries of adapter.selection onto the three slots and ignores any index
     * beyond 2. It uses view!!, so it may run only while the fragment's view exists.
     */
    private fun updateSelection() {
        val update = { root: View, textView: TextView, icon: View, source: ImageSource? ->
            icon.tag = source
            when (source) {
                // An empty slot is shown unselected, with no text and its clear icon hidden.
                null -> {
                    root.isSelected = false
                    textView.text = ""
                    icon.gone()
                }

                else -> {
                    // A filled slot is shown selected and displays the source's text and its clear
                    // icon.
                    root.isSelected = true
                    textView.text = textFromSource(source)
                    icon.visible()
                }
            }
        }

        adapter.selection.forEachIndexed { index, source ->
            when (index) {
                0 -> {
                    val source1Container = view!!.findViewById<FrameLayout>(R.id.fl_sources_container_1)
                    val sourceTv1 = view!!.findViewById<TextView>(R.id.tv_sources_source_1)
                    val clear1 = view!!.findViewById<ImageView>(R.id.iv_sources_clear_1)

                    update(source1Container, sourceTv1, clear1, source)
                }

                1 -> {
                    val source2Container = view!!.findViewById<FrameLayout>(R.id.fl_sources_container_2)
                    val sourceTv2 = view!!.findViewById<TextView>(R.id.tv_sources_source_2)
                    val clear2 = view!!.findViewById<ImageView>(R.id.iv_sources_clear_2)

                    update(source2Container, sourceTv2, clear2, source)
                }

                2 -> {
                    val source3Container = view!!.findViewById<FrameLayout>(R.id.fl_sources_container_3)
                    val sourceTv3 = view!!.findViewById<TextView>(R.id.tv_sources_source_3)
                    val clear3 = view!!.findViewById<ImageView>(R.id.iv_sources_clear_3)

                    update(source3Container, sourceTv3, clear3, source)
                }
            }
        }
    }

    /**
     * Builds a styled label for a slot using Truss. Spans are pushed onto it and apply to the text
     * appended while they are active.
     */
    private fun textFromSource(source: ImageSource): CharSequence {
        return when (source.category) {
            // Without a category only the name is shown, bold and upper case.
            null -> {
                Truss()
                    .pushSpan(StyleSpan(Typeface.BOLD))
                    .append(source.name.toUpperCase()).build()
            }

            else -> {
                // Bold is popped before the newline, so only the upper-cased category is bold. The
                // size span is never popped, so it covers the newline and the name until build.
                Truss()
                    .pushSpan(StyleSpan(Typeface.BOLD))
                    .append(source.category.toUpperCase())
                    .popSpan()
                    .pushSpan(RelativeSizeSpan(0.85714287f)).append('\n').append(source.name)
                    .build()
            }
        }
    }

    /**
     * The label lists the ids of the non-empty slots in slot order, joined by commas. For example,
     * sources with ids a and b give "a,b".
     */
    private fun trackSources() {
        AnalyticsService.event()
            .category(Analytics.CAT_IMAGE)
            .action(Analytics.ACT_SOURCES_SELECTED)
            .label(adapter.selection.filterNotNull().map { it.id }.joinToString(","))
            .screenName(Analytics.SCR_SETTINGS)
            .track()
    }

}
