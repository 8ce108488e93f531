/*
 * One shared libGDX setup for the live wallpaper: 8-bit RGBA, no depth buffer, sensors or audio,
 * wallpaper touches on, and 2x multisampling.
 */
package com.ralnevik.wallpaper

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration

object Configuration : AndroidApplicationConfiguration() {
    init {
        r = 8
        g = 8
        b = 8
        a = 8
        depth = 0
        useAccelerometer = false
        useCompass = false
        hideStatusBar = true
        disableAudio = true
        getTouchEventsForLiveWallpaper = true

        numSamples = 2
        touchSleepTime = 16
    }
}
