/*
 * Horizontal strip of equal-width text tabs that swap fragments in a container. create() stores
 * the tabs, container id and fragment manager, adds one clickable label per tab tagged with its
 * index, and shows the first tab. changeTab puts a new instance of the chosen tab's fragment class
 * in the container and dims the other labels. The selected flags keep a tapped active tab from
 * being rebuilt. create() must run before attach or any click, since tabs and fragmentManager are
 * lateinit.
 */
package com.ralnevik.android.widget

import android.content.Context
import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.belvelor.utils.getColorCompat
import com.ralnevik.R
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.util.medium

class FixedTabStrip: LinearLayout {

    class Tab(var title: String, var fragment: Class<*>) {
        var selected = false
    }

    companion object {
        private val TAB_VIEW_PADDING_DIPS = 16
        private val TAB_VIEW_TEXT_SIZE_SP = 12
    }

    constructor(context: Context): super(context, null) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs, 0) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        contentView = View.NO_ID
        init(context)
    }

    private lateinit var tabs: List<Tab>

    // View.NO_ID until create() sets the container
    private var contentView: Int = View.NO_ID

    private lateinit var fragmentManager: FragmentManager

    public fun create(tabs: List<Tab>, contentView: Int, fragmentManager: FragmentManager) {
        this.tabs = tabs
        this.contentView = contentView
        this.fragmentManager = fragmentManager

        orientation = LinearLayout.HORIZONTAL
        // Each label has width 0 and weight 1, so with three tabs each takes a third of the width.
        weightSum = tabs.size.toFloat()

        (0..(tabs.size - 1)).forEach {
            addView(createDefaultTabView(tabs[it].title, it))
        }

        changeTab(0)
    }

    private fun createDefaultTabView(title: String, position: Int): TextView {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP.toFloat())
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.layoutParams = LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
        )
        textView.setTextColor(context.getColorCompat(R.color.white_text))
        // The index tag is read back by the click listener and by findViewWithTag in changeTab.
        textView.tag = position

        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        textView.setBackgroundResource(outValue.resourceId)
        textView.setAllCaps(true)

        // Converts dips to pixels, e.g. density 2.0 gives 32 px.
        val paddingPx = (TAB_VIEW_PADDING_DIPS * resources.displayMetrics.density).toInt()
        textView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        textView.medium()
        textView.text = title
        textView.setOnClickListener { view: View? ->
            changeTab(view?.tag as Int)
        }

        return textView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // After create(), re-attaching switches back to the first tab unless it is already
        // selected.
        if (contentView != View.NO_ID) {
            changeTab(0)
        }
    }

    private fun changeTab(tabIndex: Int) {
        // Tapping the tab that is already active does nothing, so its fragment is not recreated.
        if (!tabs[tabIndex].selected) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(contentView, tabs[tabIndex].fragment.newInstance() as Fragment)
                    .commitAllowingStateLoss()

            (0..(tabs.size -1)).forEach {
                // Resets every flag so that exactly one tab is marked selected.
                tabs[it].selected = it == tabIndex

                val color = context.getColorCompat(if (it == tabIndex) R.color.white_text
                        else R.color.white_semitransparent)
                val textView = findViewWithTag<View>(it) as TextView
                textView.setTextColor(color)
            }
        }
    }

    private fun init(context: Context) {
        RalnevikComponentInjector.instance.inject(this)
    }
}
