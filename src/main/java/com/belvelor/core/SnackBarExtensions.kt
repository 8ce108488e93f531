/*
 * Shows snackbars from an Activity, Fragment or View, with either literal text or a string
 * resource id. Every public overload ends in the Activity variant, which anchors the snackbar on
 * the activity's root content view and hands off to the private showSnack. The resource overload
 * of showSnack resolves the text through the view's resources and then reuses the String overload,
 * so both paths build and show the snackbar the same way.
 */
package com.belvelor.core

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.design.widget.Snackbar
import android.view.View

private fun showSnack(view: View, message: String, duration: Int, actionTitle: String?, action: View.OnClickListener?) {
    val snackbar: Snackbar = Snackbar.make(view, message, duration)
    // The action is attached only when a listener is given, so an actionTitle passed without a
    // listener is ignored.
    action?.let {
        snackbar.setAction(actionTitle, it)
    }
    snackbar.show()
}

/**
 * An unknown resId makes getString throw Resources.NotFoundException before any snackbar is built.
 */
private fun showSnack(view: View, resId: Int, duration: Int, actionTitle: String?, action: View.OnClickListener?) {
    showSnack(view,
            view.resources.getString(resId),
            duration,
            actionTitle,
            action)
}

fun Activity.snack(message: String,
                   duration: Int = Snackbar.LENGTH_LONG,
                   actionTitle: String? = null,
                   action: View.OnClickListener? = null) {
    // Anchoring on android.R.id.content lets callers show a snackbar without finding a view of
    // their own.
    showSnack(findViewById<View>(android.R.id.content),
            message,
            duration,
            actionTitle,
            action)
}

fun Fragment.snack(message: String,
                   duration: Int = Snackbar.LENGTH_LONG,
                   actionTitle: String? = null,
                   action: View.OnClickListener? = null) {
    // This relies on the fragment being attached, since it forwards to its host activity.
    activity.snack(message, duration, actionTitle, action)
}

fun View.snack(message: String,
               duration: Int = Snackbar.LENGTH_LONG,
               actionTitle: String? = null,
               action: View.OnClickListener? = null) {
    val context: Context = context
    // When the view's context is not an Activity itself, for example a wrapping context, no
    // snackbar is shown and nothing is reported.
    if (context is Activity) context.snack(message, duration, actionTitle, action)
}

fun Activity.snack(resId: Int,
                   duration: Int = Snackbar.LENGTH_LONG,
                   actionTitle: String? = null,
                   action: View.OnClickListener? = null) {
    showSnack(findViewById<View>(android.R.id.content),
            resId,
            duration,
            actionTitle,
            action)
}

fun Fragment.snack(resId: Int,
                   duration: Int = Snackbar.LENGTH_LONG,
                   actionTitle: String? = null,
                   action: View.OnClickListener? = null) {
    activity.snack(resId, duration, actionTitle, action)
}

fun View.snack(resId: Int,
               duration: Int = Snackbar.LENGTH_LONG,
               actionTitle: String? = null,
               action: View.OnClickListener? = null) {
    val context: Context = context
    if (context is Activity) context.snack(resId, duration, actionTitle, action)
}
