/*
 * Sets up app-wide services when the process starts. It injects dependencies, then starts crash
 * reporting, Realm and analytics. Next it repairs a stored interval that is out of range,
 * schedules the wallpaper update on the first run only, and starts listening for connectivity
 * changes.
 */
package com.ralnevik.android

import android.content.Context
import android.content.IntentFilter
import android.support.multidex.MultiDex

import com.belvelor.core.CoreApplication
import com.crashlytics.android.Crashlytics
import com.ralnevik.R
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.android.broadcast.ConnectivityReceiver
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.service.SchedulerService
import com.ralnevik.service.SettingsService

import io.fabric.sdk.android.Fabric
import io.realm.Realm

import javax.inject.Inject

class RalnevikApplication : CoreApplication() {
    @Inject lateinit var schedulerService: SchedulerService
    @Inject lateinit var settingsService: SettingsService

    override fun onCreate() {
        super.onCreate()
        // Injection must run before the settingsService and schedulerService reads below, because
        // reading a lateinit field before it is set throws.
        RalnevikComponentInjector.instance.inject(this)
        Fabric.with(this, Crashlytics())
        Realm.init(this)
        AnalyticsService.init(this)
        val intervalItems = resources.getStringArray(R.array.settings_interval)
        // The stored interval is treated as an index into settings_interval: with four items, any
        // value from 4 upward is reset to the default.
        if (settingsService.getInterval() >= intervalItems.size) {
            settingsService.setInterval(SettingsService.DefaultInterval)
        }
        // The flag is cleared before scheduling, so later launches skip this block.
        if (settingsService.getFirstRun()) {
            settingsService.setFirstRun(false)
            schedulerService.rescheduleWallpaperUpdate()
        }
        // A receiver registered in code only gets broadcasts while this process is alive.
        registerReceiver(ConnectivityReceiver(this), IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must install here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this)
    }

    companion object {
        /**
         * Throws ClassCastException if the application object is not a RalnevikApplication.
         */
        fun from(context: Context): RalnevikApplication
                = context.applicationContext as RalnevikApplication
    }
}
