/*
 * Extensions that read the second, the minute and the 12-hour clock hour from a Calendar.
 */
package com.ralnevik

import java.util.Calendar

fun Calendar.second(): Int = this.get(Calendar.SECOND)

fun Calendar.minute(): Int = this.get(Calendar.MINUTE)

/**
 * Calendar.HOUR counts from 0 to 11, so at 15:30 this returns 3, and at noon or midnight it
 * returns 0.
 */
fun Calendar.hour(): Int = this.get(Calendar.HOUR)
