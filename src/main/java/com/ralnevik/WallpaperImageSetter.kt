/*
 * An RxJava action that hands each received bitmap, which may be null, to the given watch face
 * engine as its wallpaper image.
 */
package com.ralnevik

import android.graphics.Bitmap

import rx.functions.Action1

class WallpaperImageSetter(private val engine: RALNEVIKWatchFace.Engine) : Action1<Bitmap> {
    override fun call(wallpaperBitmap: Bitmap?) {
        engine.wallpaperImage = wallpaperBitmap
    }
}
