/*
 * Publishes the running Application as a global in onCreate; reading instance before then throws.
 */
package com.belvelor.core

import android.app.Application

open class CoreApplication : Application() {

    companion object {
        lateinit var instance: Application
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
