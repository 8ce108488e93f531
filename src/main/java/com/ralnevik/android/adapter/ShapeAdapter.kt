/*
 * Feeds a RecyclerView of 96dp ShapeView tiles, one for each Shape.All entry. Clicking a tile
 * stores its tagged Shape as shapeService.preview and rebinds every row, so only the tile equal to
 * the preview stays selected.
 */
package com.ralnevik.android.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.ralnevik.android.widget.ShapeView
import com.ralnevik.model.Shape
import com.ralnevik.service.ShapeService

import org.jetbrains.anko.dip

class ShapeAdapter(val shapeService: ShapeService) : RecyclerView.Adapter<ShapeHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeHolder {
        val view = ShapeView(parent.context)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                shapeService.preview = view.getTag() as Shape
                notifyDataSetChanged()
            }
        })
        view.setSize(parent.context.dip(96))
        return ShapeHolder(view)
    }

    override fun onBindViewHolder(holder: ShapeHolder, position: Int) {
        val shape = Shape.All[position]
        // Position 0 shows the random icon, but its tag and selection still use Shape.All[0].
        if (position == 0) {
            holder.shapeView.setShape(Shape.Icons.random)
        } else {
            holder.shapeView.setShape(shape)
        }
        // The tag is reset on every bind because holders are recycled, and the click listener
        // reads the Shape from it.
        holder.shapeView.setTag(shape)
        holder.shapeView.setSelected(shape == shapeService.preview)
    }

    override fun getItemCount(): Int = Shape.All.size
}
