package com.ralnevik

import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Looper
import android.support.v4.app.Fragment
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.wallpaper.LiveWallpaperService
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import rx.Observable
import stubs.billing.BillingHost
import stubs.server.StubServers

/** The app's graph as MainActivity receives it; the billing host is registered before checkout starts. */
fun graph(): MainActivity {
    BillingHost.register(RuntimeEnvironment.getApplication())
    return MainActivity().also { RalnevikComponentInjector.instance.inject(it) }
}

/** The screen MainActivity shows in its fragment container. */
fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.fl_main)

/**
 * Starts the launcher activity as a user does, with the stand-in servers and billing host, from a fresh
 * install that has [onboarded] and [pro] set; with [wallpaper] this app's live wallpaper is the active one.
 */
fun startMain(wallpaper: Boolean = true, onboarded: Boolean = true, pro: Boolean = false): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    StubServers.start()
    if (wallpaper) {
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, LiveWallpaperService::class.java))
    }
    // The graph (and its preferences) outlives each test's application: start from a fresh install.
    graph().preferences.edit().remove("rating.next.date").remove("rating.counter").remove("key.config.timestamp")
            .putBoolean("onboarding.showed", onboarded).putBoolean("feature.pro", pro).commit()
    MainFragment.tShirtEnabled = false
    return Robolectric.buildActivity(MainActivity::class.java).setup().also {
        started += it
        ShadowLooper.idleMainLooper()
    }
}

private val started = mutableListOf<ActivityController<MainActivity>>()

/** Destroys the started activities so they leave the shared EventBus, and leaves the shared graph non-pro. */
fun finishMains() {
    started.forEach { it.get().preferences.edit().remove("feature.pro").commit(); it.pause().stop().destroy() }
    started.clear()
}

/** Runs the main looper's due tasks (idle(), its clock stands still) until [done] holds, for at most 10 s. */
fun idleUntil(what: String = "the condition", done: () -> Boolean) {
    val end = System.nanoTime() + 10_000_000_000L
    while (true) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        check(System.nanoTime() < end) { "timed out waiting for $what" }
        Thread.sleep(50)
    }
}

/**
 * Steps the main looper's clock 10 ms at a time until [cond] gives a non-null, non-false value (at most
 * ~30 s); stepping keeps an endless animation from holding the looper.
 */
fun <T> stepUntil(cond: () -> T?): T {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        stepFor(10)
        val v = cond()
        if (v != null && v != false) return v
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(50)
    }
}

/** First item of an observable that may hop to the main thread, polled by [stepUntil] without blocking it. */
fun <T> Observable<T>.awaitFirst(): T {
    var result: Result<T>? = null
    first().subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    return stepUntil { result }.getOrThrow()
}

/** Steps the main looper's clock [ms] on, running what falls due. */
fun stepFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
