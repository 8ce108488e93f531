/*
 * Lets a TextView switch to a light, regular or medium Roboto face, each loaded once from the
 * application's assets.
 */
package com.ralnevik.util

import android.graphics.Typeface
import android.widget.TextView
import com.belvelor.core.CoreApplication

fun TextView.light() {
    typeface = Typefaces.light
}

fun TextView.regular() {
    typeface = Typefaces.regular
}

fun TextView.medium() {
    typeface = Typefaces.medium
}

class Typefaces {
    companion object {
        /**
         * All three faces are created together when the companion is first touched, through the
         * application's assets.
         */
        private val ctx = CoreApplication.instance

        val light: Typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Light.ttf")
        val regular: Typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Regular.ttf")
        val medium: Typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
    }
}
