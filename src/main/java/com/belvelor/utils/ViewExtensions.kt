/*
 * View helpers that set visibility or TextView gravity to one constant, hide the soft keyboard for
 * the view's window, or make a view swallow touches.
 */
package com.belvelor.utils

import android.view.Gravity
import android.view.View
import android.widget.TextView
import org.jetbrains.anko.inputMethodManager

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Each gravity setter replaces the whole gravity value, so any earlier vertical or horizontal part
 * is dropped.
 */
fun TextView.gravityLeft() {
    gravity = Gravity.LEFT
}

fun TextView.gravityRight() {
    gravity = Gravity.RIGHT
}

fun TextView.gravityBottom() {
    gravity = Gravity.BOTTOM
}

fun TextView.gravityTop() {
    gravity = Gravity.TOP
}

fun TextView.gravityCenterVertical() {
    gravity = Gravity.CENTER_VERTICAL
}

fun TextView.gravityCenterHorizontal() {
    gravity = Gravity.CENTER_HORIZONTAL
}

fun TextView.gravityCenter() {
    gravity = Gravity.CENTER
}

/**
 * Hides the keyboard using the window token of the window holding this view, with flags 0.
 */
fun View.hideSoftKeyboard() {
    context.inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Consumes touch events, so nothing underneath this view can receive them.
 */
fun View.stealTouchEvents() = setOnTouchListener { _, _ -> true }
