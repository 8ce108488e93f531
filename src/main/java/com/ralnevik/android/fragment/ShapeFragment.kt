/*
 * Builds one tab of the settings screen: a horizontal list whose ShapeAdapter is given the
 * injected ShapeService directly.
 */
package com.ralnevik.android.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralnevik.android.adapter.ShapeAdapter
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.model.Shape
import com.ralnevik.service.ShapeService

import javax.inject.Inject

class ShapeFragment : BaseFragment() {

    @Inject lateinit var shapeService: ShapeService

    private lateinit var currentShape: Shape

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads shapeService.
        RalnevikComponentInjector.instance.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The list view is created in code rather than inflated, and scrolls horizontally with no
        // overscroll effect.
        val recyclerView = RecyclerView(activity)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        currentShape = shapeService.selected
        recyclerView.adapter = ShapeAdapter(shapeService)
        return recyclerView
    }
}
