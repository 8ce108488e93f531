package com.ralnevik

/**
 * Tells the watchface to request an image
 */
class NeedToRefreshEvent
