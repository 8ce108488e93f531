package com.belvelor.utils

import android.os.Build

/* True when the device runs this Android version or a later one. */
fun gtKitKat() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

fun gtLollipop() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

fun gtNougat() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
