/*
 * Connects the fifteen view fields of SettingsFragment to views found by id and clears them again.
 * bind hands all the work to InnerUnbinder. Its constructor looks up every view at once and keeps
 * the fragment, so that unbind can later set each field to null through reflection. After the
 * first unbind the fragment reference is dropped, so a second unbind throws.
 */
package com.ralnevik.android.fragment

import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Finder
import butterknife.internal.ViewBinder

import com.ralnevik.R

class `SettingsFragment$$ViewBinder` : ViewBinder<SettingsFragment> {
    override fun bind(finder: Finder, target: SettingsFragment, source: Any): Unbinder {
        return InnerUnbinder(target, finder, source)
    }

    private class InnerUnbinder internal constructor(target: SettingsFragment, finder: Finder, source: Any) : Unbinder {
        /**
         * Nullable so that unbind can mark the bindings as cleared.
         */
        private var target: SettingsFragment? = target

        init {
            // Each lookup casts the found view to the given class, and the quoted text names the
            // field being filled.
            target.liveWallpaperCheckBox = finder.findRequiredViewAsType(source, R.id.cb_settings_live_wallpaper, "field 'liveWallpaperCheckBox'", CheckBox::class.java)
            target.intervalTextView = finder.findRequiredViewAsType(source, R.id.tv_settings_interval, "field 'intervalTextView'", TextView::class.java)
            target.dimTextView = finder.findRequiredViewAsType(source, R.id.tv_settings_dim, "field 'dimTextView'", TextView::class.java)
            target.dimSeekBar = finder.findRequiredViewAsType(source, R.id.sb_settings_dim, "field 'dimSeekBar'", SeekBar::class.java)
            target.intervalSeekBar = finder.findRequiredViewAsType(source, R.id.sb_settings_interval, "field 'intervalSeekBar'", SeekBar::class.java)
            target.doubleTapCheckBox = finder.findRequiredViewAsType(source, R.id.cb_settings_doubletap, "field 'doubleTapCheckBox'", CheckBox::class.java)
            target.wifiCheckBox = finder.findRequiredViewAsType(source, R.id.cb_settings_wifi, "field 'wifiCheckBox'", CheckBox::class.java)
            target.overlayCheckBox = finder.findRequiredViewAsType(source, R.id.cb_settings_overlay, "field 'overlayCheckBox'", CheckBox::class.java)
            target.adultCheckBox = finder.findRequiredViewAsType(source, R.id.cb_settings_adult, "field 'adultCheckBox'", CheckBox::class.java)
            target.rotateOnEachButtonRadio = finder.findRequiredViewAsType(source, R.id.rb_rotate_full, "field 'rotateOnEachButtonRadio'", RadioButton::class.java)
            target.rotatePartRadio = finder.findRequiredViewAsType(source, R.id.rb_rotate_part, "field 'rotatePartRadio'", RadioButton::class.java)
            target.rotateCheckBox = finder.findRequiredViewAsType(source, R.id.cb_settings_rotate_shape, "field 'rotateCheckBox'", CheckBox::class.java)
            target.numberOfPagesTextView = finder.findRequiredViewAsType(source, R.id.tv_settings_number_of_pages, "field 'numberOfPagesTextView'", TextView::class.java)
            target.numberOfPagesSeekBar = finder.findRequiredViewAsType(source, R.id.sb_settings_number_of_pages, "field 'numberOfPagesSeekBar'", SeekBar::class.java)
            target.compatCheckBox = finder.findRequiredViewAsType(source, R.id.cb_settings_compatibility, "field 'compatCheckBox'", CheckBox::class.java)
        }

        override fun unbind() {
            // A null target means unbind already ran, so a second call fails with this exception
            // instead of doing nothing.
            val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

            // lateinit properties cannot be reset to null from Kotlin, so their public backing fields are cleared directly
            for (field in arrayOf(
                    "liveWallpaperCheckBox",
                    "intervalTextView",
                    "dimTextView",
                    "dimSeekBar",
                    "intervalSeekBar",
                    "doubleTapCheckBox",
                    "wifiCheckBox",
                    "overlayCheckBox",
                    "adultCheckBox",
                    "rotateOnEachButtonRadio",
                    "rotatePartRadio",
                    "rotateCheckBox",
                    "numberOfPagesTextView",
                    "numberOfPagesSeekBar",
                    "compatCheckBox")) {
                // These names must match the SettingsFragment property names exactly. If a
                // property is renamed and this list is not, getField throws NoSuchFieldException
                // during unbind.
                SettingsFragment::class.java.getField(field).set(target, null)
            }
            // Cleared only after every field is reset, so if a lookup fails part way the target
            // stays set.
            this.target = null
        }
    }
}
