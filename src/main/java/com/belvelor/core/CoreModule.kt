/*
 * Dagger module that supplies app-wide platform services, an HTTP client, an image loader, an
 * event bus and an image size store, all from one application Context. Each provider is
 * @Singleton, so one component gives every caller the same instance. Some providers take others as
 * parameters: displayMetrics uses the provided Resources, and picasso uses the provided Context
 * and OkHttpClient. The shared module instance ties the graph to CoreApplication's global.
 */
package com.belvelor.core

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.app.NotificationManagerCompat
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

import org.greenrobot.eventbus.EventBus

@Module
class CoreModule(val ctx: Context) {

    companion object {
        /**
         * Created on first access of the companion, which needs CoreApplication.instance to be
         * already set.
         */
        val instance: CoreModule = CoreModule(ctx = CoreApplication.instance)
    }

    @Provides
    @Singleton
    fun context(): Context = ctx

    @Provides
    @Singleton
    fun resources(): Resources = ctx.resources

    /**
     * Takes Resources from the graph rather than ctx, so both share the one singleton Resources.
     */
    @Provides
    @Singleton
    fun displayMetrics(res: Resources): DisplayMetrics = res.displayMetrics

    @Provides
    @Singleton
    fun sharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx)

    @Provides
    @Singleton
    fun notificationManager(): NotificationManagerCompat = NotificationManagerCompat.from(ctx)

    @Provides
    @Singleton
    fun handler(): Handler = Handler(Looper.getMainLooper())

    @Provides
    @Singleton
    fun inputMethodManager(): InputMethodManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager

    @Provides
    @Singleton
    fun imageSizeStore() = ImageSizeStore()

    @Provides
    @Singleton
    fun eventBus() = EventBus.getDefault()

    /**
     * Connect and read give up after 30000 ms each, and writes after 2 * 60_000 = 120000 ms.
     */
    @Provides
    @Singleton
    fun httpClient(): OkHttpClient = OkHttpClient()
            .newBuilder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(2 * 60_000L, TimeUnit.MILLISECONDS)
            .build()

    @Provides
    @Singleton
    fun picasso(ctx: Context, client: OkHttpClient): Picasso = Picasso.Builder(ctx)
            .downloader(OkHttp3Downloader(client))
            .memoryCache(LruCache(ctx))
            .build()
}
