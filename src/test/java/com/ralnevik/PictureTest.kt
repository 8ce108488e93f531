/*
 * Tests the picture path and the picture models. The service is taken from injected fragments; it
 * fetches art into a cache file named by the SHA-1 of the image URL and returns bitmaps at the
 * requested size with the dim applied. Lookups by name return the listed instances, and random
 * picks skip the first entry of each list. The remaining tests cover imageFilter's accepted dim
 * range, scaleCenterCrop geometry, and blur.
 */
package com.ralnevik

import android.graphics.Bitmap
import android.graphics.Color
import com.ralnevik.android.fragment.FilterFragment
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.model.Effect
import com.ralnevik.model.Filter
import com.ralnevik.model.Shape
import com.ralnevik.service.BitmapService
import com.ralnevik.service.SettingsService
import com.ralnevik.util.HASH
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PictureTest {

    @Test
    fun picturePipeline_downloadsOnceToCacheAndLoadsAtSizeDimmed() {
        StubServers.start()
        // Injecting a FilterFragment and a MainFragment is how the test gets the services.
        val ralnevik = FilterFragment().also { RalnevikComponentInjector.instance.inject(it) }.ralnevikService
        val settings: SettingsService = MainFragment().also { RalnevikComponentInjector.instance.inject(it) }.settingsService
        val cache = File(ralnevik.ctx.cacheDir, "ralnevik")
        // Dim is restored to DefaultDim in the finally block so later tests see the default.
        settings.setDim(100)
        try {
            val image = ralnevik.getImage(61, 43).awaitFirst()
            assertEquals(61, image.bitmap.width)
            assertEquals(43, image.bitmap.height)
            // dim 100 scales every colour channel to 0
            val px = image.bitmap.getPixel(30, 20)
            assertEquals(0, Color.red(px) + Color.green(px) + Color.blue(px))
            // The image carries the very preview instance, not an equal copy.
            assertSame(ralnevik.shapeService.preview, image.shape)
        } finally {
            settings.setDim(SettingsService.DefaultDim)
        }
        val art = ralnevik.sourceService.art.awaitFirst()
        val file = File(cache, HASH.sha1(art.imageUrl))
        // After one load the cache holds exactly one file.
        assertEquals(listOf(file.name), cache.list()!!.toList())
        file.setLastModified(1_000_000L)
        ralnevik.getImage(57, 39).awaitFirst()
        // A second load of the same art leaves the file's modification time alone, so the file is
        // not written again.
        assertEquals(1_000_000L, file.lastModified())

        val next = ralnevik.nextImage(50).awaitFirst()
        assertEquals(50, next.bitmap.width)
        val nextArt = ralnevik.sourceService.art.awaitFirst()
        assertNotEquals(art.imageUrl, nextArt.imageUrl)
        // The next picture has a new URL, and the cache now holds only that file.
        assertEquals(listOf(HASH.sha1(nextArt.imageUrl)), cache.list()!!.toList())
    }

    @Test
    fun namesLookUpAndRandomPicksAreNeverRandomItself() {
        Filter.All.forEach { assertSame(it, Filter.fromString(it.name)) }
        Effect.All.forEach { assertSame(it, Effect.fromString(it.name)) }
        Shape.All.forEach { assertSame(it, Shape.fromString(it.name)) }
        // An unknown shape name throws NullPointerException.
        try {
            Shape.fromString("no such shape"); fail()
        } catch (expected: NullPointerException) {
        }
        repeat(300) {
            // "?" resolves to a random member other than the first entry of All.
            assertTrue(Filter.fromString("?") in Filter.All.drop(1))
            assertTrue(Effect.fromString("?") in Effect.All.drop(1))
            Filter.random.next(); Effect.random.next(); Shape.Random.next()
            assertNotEquals("Filter(name='Random(Random)')", Filter.random.toString())
            assertTrue(Effect.random.current in Effect.All.drop(1))
            assertNotEquals("Shape(name='Random(Random)')", Shape.Random.toString())
        }
    }

    @Test
    fun imageFilterDimMustBeAPercentage() {
        // 0 and 100 are accepted; -1 and 101 must throw.
        Filter.imageFilter(0); Filter.imageFilter(100)
        for (bad in listOf(-1, 101)) {
            try {
                Filter.imageFilter(bad); fail("dim $bad")
            } catch (expected: RuntimeException) {
            }
        }
    }

    @Test
    fun scaleCenterCropCoversTheTargetCentred() {
        val wide = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)
        val r = BitmapService.scaleCenterCrop(wide, 400, 400)
        // 1000x500 scaled to 400 high is 800 wide; centring it on 400 gives -200..600.
        assertEquals(listOf(-200f, 0f, 600f, 400f), listOf(r.left, r.top, r.right, r.bottom))
        val tall = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)
        val t = BitmapService.scaleCenterCrop(tall, 100, 200)
        assertEquals(listOf(0f, -350f, 200f, 450f), listOf(t.left, t.top, t.right, t.bottom))
    }

    @Test
    fun blurEffectKeepsSizeAndSoftensEdges() {
        val bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // Left half black, right half white, meeting between x 19 and 20.
        for (x in 0 until 40) for (y in 0 until 30) bmp.setPixel(x, y, if (x < 20) Color.BLACK else Color.WHITE)
        val out = Effect.blur.transform(bmp)
        assertEquals(40, out.width)
        assertEquals(30, out.height)
        assertEquals(Color.BLACK, out.getPixel(0, 15))
        assertEquals(Color.WHITE, out.getPixel(39, 15))
        val edge = Color.red(out.getPixel(19, 15))
        // Pixels far from the edge stay pure, while the edge pixel turns grey (red 1..254) and
        // stays fully opaque.
        assertTrue("edge $edge", edge in 1..254)
        assertEquals(255, Color.alpha(out.getPixel(19, 15)))
    }
}
