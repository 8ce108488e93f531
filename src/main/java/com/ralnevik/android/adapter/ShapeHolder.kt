/*
 * Casts its view to ShapeView on construction, so any other view throws ClassCastException.
 */
package com.ralnevik.android.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralnevik.android.widget.ShapeView

class ShapeHolder(view: View) : RecyclerView.ViewHolder(view) {
    val shapeView: ShapeView

    init {
        shapeView = view as ShapeView
    }
}
