/*
 * Wraps a list cell, casting it to the TextView SourceAdapter creates.
 */
package com.ralnevik.android.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

class SourceHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView = view as TextView
}
