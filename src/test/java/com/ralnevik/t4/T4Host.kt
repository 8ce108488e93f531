package com.ralnevik.t4

import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Looper
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.wallpaper.LiveWallpaperService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.billing.BillingHost
import stubs.server.StubServers

/** The app's graph as MainActivity receives it; the billing host is registered before checkout starts. */
fun graph(): MainActivity {
    BillingHost.register(RuntimeEnvironment.getApplication())
    return MainActivity().also { RalnevikComponentInjector.instance.inject(it) }
}

/** Idles the main looper until [cond] holds, for at most 10 s. */
fun waitFor(what: String, cond: () -> Boolean) {
    val end = System.nanoTime() + 10_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.nanoTime() < end) { "timed out waiting for $what" }
        Thread.sleep(50)
    }
}

/** MainActivity on its main screen: live wallpaper active, onboarding seen, servers and billing up. */
fun startMainScreen(pro: Boolean = false): ActivityController<MainActivity> {
    StubServers.start()
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
    WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, LiveWallpaperService::class.java))
    graph().preferences.edit().putBoolean("onboarding.showed", true).putBoolean("feature.pro", pro).commit()
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}
