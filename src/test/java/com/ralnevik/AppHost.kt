package com.ralnevik.t1

import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.wallpaper.LiveWallpaperService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.billing.BillingHost
import stubs.server.StubServers

/** Starts the launcher activity as a user does; with [wallpaper] this app's live wallpaper is the active one. */
internal fun startMain(wallpaper: Boolean, onboarded: Boolean = false): MainActivity =
        startMainController(wallpaper, onboarded).get()

internal fun startMainController(wallpaper: Boolean, onboarded: Boolean): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication() as Application
    BillingHost.register(app)
    StubServers.start()
    if (wallpaper) {
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, LiveWallpaperService::class.java))
    }
    val controller = Robolectric.buildActivity(MainActivity::class.java)
    // The graph (and its preferences) outlives each test's application: start from a fresh install.
    RalnevikComponentInjector.instance.inject(controller.get())
    controller.get().preferences.edit().remove("feature.pro").remove("rating.next.date").remove("rating.counter")
            .remove("key.config.timestamp").putBoolean("onboarding.showed", onboarded).commit()
    MainFragment.tShirtEnabled = false
    started += controller.setup()
    ShadowLooper.idleMainLooper()
    return controller
}

private val started = mutableListOf<ActivityController<MainActivity>>()

/** Destroys the started activities so they leave the shared EventBus, and leaves the shared graph non-pro. */
internal fun finishMains() {
    started.forEach { it.get().preferences.edit().remove("feature.pro").commit(); it.pause().stop().destroy() }
    started.clear()
}

/** Idles the main looper until [done] holds, for results that come from Rx background threads. */
internal fun waitFor(done: () -> Boolean): Boolean {
    repeat(200) {
        ShadowLooper.idleMainLooper()
        if (done()) return true
        Thread.sleep(50)
    }
    return done()
}
