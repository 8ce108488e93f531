/*
 * Feeds a RecyclerView of 96dp tiles, one for each Filter.All entry. Position 0 gets a RandomView
 * and every other position a FilterView that shows the current bitmap through that filter's color
 * filter. Tapping a tile reads its Filter from the view tag, stores it as filterService.preview
 * and rebinds every row, so only the matching tile is marked selected.
 */
package com.ralnevik.android.adapter

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Paint
import android.graphics.Shader
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.ralnevik.model.Filter
import com.ralnevik.service.FilterService

import org.jetbrains.anko.dip

class FilterAdapter(currentBitmap: Bitmap,
                    val filterService: FilterService) : RecyclerView.Adapter<FilterHolder>() {
    /**
     * This shared paint is copied on each bind, so one tile's color filter never reaches another.
     * CLAMP stretches the edge pixels when the bitmap is smaller than the tile.
     */
    private val filterPaint = Paint().apply { shader = BitmapShader(currentBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder {
        val size = parent.context.dip(96)
        val view = if (viewType == filterViewType) FilterView(parent.context, size) else RandomView(parent.context, size)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                filterService.preview = view.getTag() as Filter
                notifyDataSetChanged()
            }
        })
        return FilterHolder(view)
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        val filter = Filter.All[position]
        val filterView = holder.filterView
        if (filterView is FilterView) {
            val paint = Paint(filterPaint)
            paint.setColorFilter(filter.get())
            filterView.paint = paint
        }
        // The tag is reset on every bind because views are recycled, and the click listener reads
        // the Filter from it.
        holder.filterView.setTag(filter)
        holder.filterView.setSelected(filter == filterService.preview)
    }

    override fun getItemCount(): Int = Filter.All.size

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) randomViewType else filterViewType
    }

    companion object {
        private val filterViewType = 1
        private val randomViewType = 2
    }
}
