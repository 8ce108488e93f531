package com.belvelor.core

import android.os.Build

/**
 * Runs block only on KitKat (API 19) and later.
 */
inline fun doFromKitKat(block: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) block()
}
