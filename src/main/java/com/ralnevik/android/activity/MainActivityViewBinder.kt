/*
 * Looks up the three views MainActivity reads through @BindView in the given source using the
 * Finder, and assigns them to its toolbar, infoText and onboardingTitle fields. The returned
 * InnerUnbinder only keeps the target reference.
 */
package com.ralnevik.android.activity

import android.support.v7.widget.Toolbar
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Finder
import butterknife.internal.ViewBinder

import com.ralnevik.R

class `MainActivity$$ViewBinder` : ViewBinder<MainActivity> {
    override fun bind(finder: Finder, target: MainActivity, source: Any?): Unbinder {
        return `MainActivity$$ViewBinder`.InnerUnbinder(target, finder, source)
    }

    private class InnerUnbinder(target: MainActivity, finder: Finder, source: Any?) : Unbinder {
        private var target: MainActivity? = null

        init {
            this.target = target
            target.toolbar = finder.findRequiredViewAsType<Toolbar>(source, R.id.tb_main, "field \'toolbar\'", Toolbar::class.java)
            target.infoText = finder.findRequiredViewAsType<TextView>(source, com.ralnevik.wllppr.R.id.tv_main_info, "field \'infoText\'", TextView::class.java)
            target.onboardingTitle = finder.findRequiredViewAsType<TextView>(source, R.id.onboardingTitle, "field \'onboardingTitle\'", TextView::class.java)
        }

        override fun unbind() {
            // A second unbind throws; clearing the reference does not reset the views already
            // assigned to the activity.
            this.target ?: throw IllegalStateException("Bindings already cleared.")
            this.target = null
        }
    }
}
