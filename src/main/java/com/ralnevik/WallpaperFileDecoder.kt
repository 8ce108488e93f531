package com.ralnevik

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File

import rx.functions.Func1

/**
 * Open the bitmap image contained in the wallpaper file
 */
object WallpaperFileDecoder : Func1<File, Bitmap?> {
    override fun call(filesDir: File): Bitmap? {
        val wallpaperFile = File(filesDir, Constants.WALLPAPER_FILE_NAME)
        // Returns null when the file is missing or cannot be decoded as an image.
        return BitmapFactory.decodeFile(wallpaperFile.absolutePath)

    }
}
