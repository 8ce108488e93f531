/*
 * Fills the MainFragment view fields from a view source with ButterKnife's Finder, one required
 * lookup per field by resource id. bind hands back an Unbinder whose initializer does all the
 * lookups at once, so the fields are set as soon as bind returns. Unbinding only drops the
 * binder's own reference to the fragment and leaves the fields set.
 */
package com.ralnevik.android.fragment

import android.support.constraint.ConstraintLayout
import android.widget.ImageButton
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Finder
import butterknife.internal.ViewBinder

import com.ralnevik.R

class `MainFragment$$ViewBinder` : ViewBinder<MainFragment> {
    override fun bind(finder: Finder, target: MainFragment, source: Any?): Unbinder {
        return InnerUnbinder(target, finder, source)
    }

    private class InnerUnbinder(target: MainFragment, finder: Finder, `object`: Any?) : Unbinder {
        /**
         * A nullable copy of the target, used only to detect a second unbind.
         */
        private var target: MainFragment? = target

        override fun unbind() {
            // A second call throws, because the reference is already null after the first.
            if (target == null) throw IllegalStateException("Bindings already cleared.")
            target = null
        }

        init {
            // Uses the constructor parameter, not the property, so the lookups run against a
            // non-null target. Each required lookup fails if the id is absent or its view has
            // another type.
            target.imageButton = finder.findRequiredViewAsType(`object`, R.id.iv_main_update, "field 'imageButton'", ImageButton::class.java)
            target.sourcesButton = finder.findRequiredViewAsType(`object`, R.id.sourcesButton, "field 'sourcesButton'", ImageButton::class.java)
            target.filtersButton = finder.findRequiredViewAsType(`object`, R.id.filtersButton, "field 'filtersButton'", ImageButton::class.java)
            target.shareButton = finder.findRequiredViewAsType(`object`, R.id.shareButton, "field 'shareButton'", ImageButton::class.java)
            target.saveButton = finder.findRequiredViewAsType(`object`, R.id.saveButton, "field 'saveButton'", ImageButton::class.java)
            target.sourcesText = finder.findRequiredViewAsType(`object`, R.id.sourcesText, "field 'sourcesText'", TextView::class.java)
            target.filterText = finder.findRequiredViewAsType(`object`, R.id.filterText, "field 'filterText'", TextView::class.java)
            target.refreshText = finder.findRequiredViewAsType(`object`, R.id.refreshText, "field 'refreshText'", TextView::class.java)
            target.shareText = finder.findRequiredViewAsType(`object`, R.id.shareText, "field 'shareText'", TextView::class.java)
            target.saveText = finder.findRequiredViewAsType(`object`, R.id.saveText, "field 'saveText'", TextView::class.java)
            // onboardingLayer is a plain View, so it is looked up without a type check.
            target.onboardingLayer = finder.findRequiredView(`object`, R.id.onboardingLayer, "field 'onboardingLayer'")
            target.constraintLayout = finder.findRequiredViewAsType(`object`, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout::class.java)
        }
    }
}
