// Stands in for JetBrains Anko's support-v4 helpers (org.jetbrains.anko.support.v4): fragment arguments.
package org.jetbrains.anko.support.v4

import android.os.Bundle
import android.support.v4.app.Fragment

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    arguments = Bundle().apply {
        for ((key, value) in params) {
            when (value) {
                // Real Anko accepts many more value types, such as Parcelable, Serializable and
                // arrays; this stub throws for them.
                null -> putString(key, null)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                else -> throw IllegalArgumentException("Unsupported bundle value type for $key: ${value.javaClass}")
            }
        }
    }
    return this
}
