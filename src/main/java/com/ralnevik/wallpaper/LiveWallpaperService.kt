/*
 * Live wallpaper service that builds a LiveWallpaper when libGDX creates its application and
 * disposes it when the service is destroyed.
 */
package com.ralnevik.wallpaper

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService

import timber.log.Timber

class LiveWallpaperService : AndroidLiveWallpaperService() {

    private var wallpaper: LiveWallpaper? = null

    override fun onCreateApplication() {
        Timber.d("onCreateApplication")
        wallpaper = LiveWallpaper()
        initialize(wallpaper, Configuration)
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        wallpaper?.dispose()
        super.onDestroy()
    }

}
