/*
 * Date helpers that format epoch milliseconds as day-month-year-time text in the default locale
 * and count whole seconds left until the next local midnight.
 */
package com.ralnevik.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun Long.toSimpleDateString() = SimpleDateFormat("dd-MMM-yyyy-HH-mm-ss", Locale.getDefault()).format(this)

fun secondsUntilMidnight() =
    Calendar.getInstance().apply {
        add(Calendar.DATE, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.let { (it.timeInMillis - System.currentTimeMillis()) / 1000 }
