/*
 * Holds one BaseFilterView tile for a FilterAdapter row.
 */
package com.ralnevik.android.adapter

import android.support.v7.widget.RecyclerView

class FilterHolder(val filterView: BaseFilterView) : RecyclerView.ViewHolder(filterView)
