/*
 * Sets typefaces on TabLayout tab labels by walking its child views rather than through the tabs'
 * own API. setTextTypeface changes every label, and setTextTypefaceAtIndex changes only the labels
 * of one tab. addOnTabSelectTypefaceListener uses setTextTypefaceAtIndex to keep the selected tab
 * in one typeface and the others in another, but only as selection changes, so the starting state
 * has to be set separately.
 */
package com.belvelor.core

import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.view.ViewGroup
import android.widget.TextView

// Walks TabLayout -> tab strip -> tab views -> their TextViews
fun TabLayout.setTextTypeface(typeface: Typeface) {
    (0 until childCount)
            .map { getChildAt(it) }
            .filterIsInstance<ViewGroup>()
            .forEach { view ->
                (0 until view.childCount)
                        .map { view.getChildAt(it) }
                        .filterIsInstance<ViewGroup>()
                        .forEach { view2 ->
                            (0 until view2.childCount)
                                    .map { view2.getChildAt(it) }
                                    .filterIsInstance<TextView>()
                                    .forEach { it.setTypeface(typeface) }
                        }
            }
}

fun TabLayout.setTextTypefaceAtIndex(index: Int, typeface: Typeface) {
    // The tab strip is taken to be the first child; if it is not a ViewGroup the call does
    // nothing.
    val tabsViewGroup = getChildAt(0)
    if( tabsViewGroup is ViewGroup ) {
        // An index past the last tab gives null from getChildAt, which fails the ViewGroup check
        // below, so the call does nothing.
        val tabViewGroup = tabsViewGroup.getChildAt(index)
        if( tabViewGroup is ViewGroup ) {
            (0 until tabViewGroup.childCount)
                    .map { tabViewGroup.getChildAt(it) }
                    .filterIsInstance<TextView>()
                    .forEach { it.setTypeface(typeface) }
        }
    }
}

fun TabLayout.addOnTabSelectTypefaceListener(selectedTypeface: Typeface, unselectedTypeface: Typeface) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabUnselected(tab: TabLayout.Tab) {
            // tab.position matches the child index in the strip, so for the tab at position 2 the
            // labels of strip child 2 are changed.
            setTextTypefaceAtIndex(tab.position, unselectedTypeface)
        }

        // A reselected tab already has the selected typeface, so nothing needs to change.
        override fun onTabReselected(tab: TabLayout.Tab) {}

        override fun onTabSelected(tab: TabLayout.Tab) {
            setTextTypefaceAtIndex(tab.position, selectedTypeface)
        }
    });
}
