/*
 * Parses a String as HTML into a Spanned, choosing the Html.fromHtml overload by SDK level.
 */
package com.belvelor.utils

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String.toHtml(): Spanned {

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }

}
