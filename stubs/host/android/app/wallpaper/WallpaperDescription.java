// Stands in for Android 16's WallpaperDescription, which Robolectric 4.18.1's wallpaper shadow names
// in its signatures; the SDK 35 jar lacks it. Nothing here uses it.
package android.app.wallpaper;

public final class WallpaperDescription {}
