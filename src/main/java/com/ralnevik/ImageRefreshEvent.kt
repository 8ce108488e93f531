package com.ralnevik

import android.graphics.Bitmap

/**
 * Tells the watchface to refresh the image
 */
class ImageRefreshEvent(val bitmap: Bitmap?, val color: Int)
