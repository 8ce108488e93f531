package com.belvelor.utils

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat

fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

/**
 * A mutated copy, so other users of the same drawable keep their colour.
 */
fun Context.tintedDrawable(@DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
        getDrawableCompat(drawableRes)?.let {
            DrawableCompat.wrap(it.mutate()).apply { DrawableCompat.setTint(this, getColorCompat(colorRes)) }
        }

/**
 * Report text: manufacturer, model, Android version and app version, after two blank lines for
 * the user's own text.
 */
@JvmName("contextDeviceInfo")
fun Context.deviceInfo(): String = "\n\n---\n" +
        "Device: ${Build.MANUFACTURER} ${Build.MODEL}\n" +
        "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n" +
        "App: ${appVersionName(this)}\n"

fun deviceInfo(ctx: Context): String = ctx.deviceInfo()

fun appVersionName(ctx: Context): String = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""

fun canResolveIntent(ctx: Context, intent: Intent): Boolean = intent.resolveActivity(ctx.packageManager) != null

/**
 * Height of the navigation bar in pixels, 0 when the system defines none.
 */
fun Context.navBarCorrection(): Int {
    val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
