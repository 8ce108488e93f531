/*
 * Resolves color and drawable resources from a View, Activity or Fragment through ContextCompat,
 * so callers don't fetch a Context first. The Fragment versions use the host activity as the
 * Context. The drawable helpers assert a non-null result.
 */
package com.belvelor.core

import android.app.Activity
import android.app.Fragment
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.view.View

fun View.colorFromResId(@ColorRes colorResId: Int): Int = ContextCompat.getColor(this.context, colorResId)

fun Activity.colorFromResId(@ColorRes colorResId: Int): Int = ContextCompat.getColor(this, colorResId)

/**
 * Relies on the fragment's host activity, so the fragment must be attached when called.
 */
fun Fragment.colorFromResId(@ColorRes colorResId: Int): Int = ContextCompat.getColor(this.activity, colorResId)

/**
 * The !! turns a null result from getDrawable into an exception here, not at the caller.
 */
fun View.drawableFromResId(@DrawableRes drawableResId: Int): Drawable = ContextCompat.getDrawable(this.context, drawableResId)!!

fun Activity.drawableFromResId(@DrawableRes drawableResId: Int): Drawable = ContextCompat.getDrawable(this, drawableResId)!!

fun Fragment.drawableFromResId(@DrawableRes drawableResId: Int): Drawable = ContextCompat.getDrawable(this.activity, drawableResId)!!
