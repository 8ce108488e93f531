/*
 * Turns the current image from RalnevikService into finished bitmaps. When the overlay setting is
 * on, shape paths shaded by the transformed image and tinted by its color filter are painted over
 * it; otherwise the image passes through unchanged. The same rendering feeds three outputs: a
 * plain bitmap, a JPEG saved to public Pictures storage with a shareable Uri, and a center-cropped
 * wear bitmap paired with its vibrant color. All work runs inside the Observable returned by
 * getImage, as each image is emitted.
 */
package com.ralnevik.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.media.MediaScannerConnection
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.support.v4.content.FileProvider
import android.support.v7.graphics.Palette
import android.util.Pair
import com.belvelor.utils.JavaUtils
import com.belvelor.utils.gtNougat
import com.ralnevik.R
import com.ralnevik.model.RalnevikImage
import com.ralnevik.model.Shape
import com.ralnevik.util.toSimpleDateString
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class BitmapService @Inject
constructor(val ralnevikService: RalnevikService, val picasso: Picasso, val settingsService: SettingsService) {

    fun saveCurrentWallpaper(ctx: Context, shouldCrop: Boolean): Observable<Pair<Uri, Bitmap>> {
        // Without cropping, -1 is passed to getImage for both sizes; with cropping, the display's
        // pixel size is requested.
        val width = if (shouldCrop) ctx.resources.displayMetrics.widthPixels else -1
        val height = if (shouldCrop) ctx.resources.displayMetrics.heightPixels else -1
        // Any exception thrown while drawing or writing the file, such as a FileOutputStream
        // failure, reaches subscribers as onError.
        return ralnevikService.getImage(width, height)
                .map { this.drawEffectsAndShapeOnBitmap(it) }
                .map { writeBitmapToStorage(it, ctx) }
    }

    fun getCurrentWallpaperAsBitmap(width: Int, height: Int): Observable<Bitmap> {
        return ralnevikService.getImage(width, height).map { this.drawEffectsAndShapeOnBitmap(it) }
    }

    fun bitmapFromWallpaperToWear(width: Int, height: Int): Observable<Pair<Bitmap, Int>> {
        return ralnevikService.getImage(width, height).map {
            // The effect is not applied on this path.
            val (bitmap, shape, filter) = it

            // Height comes before width, matching scaleCenterCrop's parameters; the rectangle may
            // extend past the target, so drawing into it crops the overflow evenly.
            val gcBitmap = scaleCenterCrop(bitmap, height, width)

            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)

            canvas.drawBitmap(bitmap, null, gcBitmap, Paint(Paint.ANTI_ALIAS_FLAG))
            if (settingsService.getOverlayEnabled()) {
                val paint = Paint().apply {
                    shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    colorFilter = filter.get()
                    isAntiAlias = true
                }

                // drawShapeOnCanvas replaces the shader with one over result, so the shape is
                // shaded by the cropped image and only the color filter and anti-aliasing set here
                // carry over.
                drawShapeOnCanvas(shape, result, paint, canvas)
            }
            // White is the fallback when Palette finds no vibrant swatch.
            val dominantColor = Palette.from(result).generate().getVibrantColor(Color.WHITE)

            Pair(result, dominantColor)
        }
    }

    private fun drawEffectsAndShapeOnBitmap(
        image: RalnevikImage): Bitmap {
        val resultFilter = image.filter
        val shape = image.shape
        val effect = image.effect

        // With the overlay disabled, the original bitmap is returned with neither effect nor
        // filter applied.
        if (settingsService.getOverlayEnabled()) {
            val preview = Bitmap.createBitmap(image.bitmap.width, image.bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(preview)
            val paint = Paint().apply {
                shader = BitmapShader(image.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                colorFilter = resultFilter.get()
                isFilterBitmap = true
                isAntiAlias = true
            }

            // The untouched image is drawn first as the background, and the shape paths are
            // painted over it afterwards.
            canvas.drawBitmap(image.bitmap, 0.0f, 0.0f, null)

            var effectBitmap = effect.transform(image.bitmap)
            // Only a wider effect bitmap is center-cropped down to the source size; a same-width
            // or narrower one is used as is, and the CLAMP shader repeats its edge pixels beyond
            // its bounds.
            if (effectBitmap.width != image.bitmap.width || effectBitmap.height != image.bitmap.height) {
                if (effectBitmap.width > image.bitmap.width) {
                    effectBitmap = ThumbnailUtils.extractThumbnail(effectBitmap, image.bitmap.width, image.bitmap.height)
                }
            }
            drawShapeOnCanvas(shape, effectBitmap, paint, canvas)
            return preview
        }

        return image.bitmap
    }

    private fun writeBitmapToStorage(bitmap: Bitmap, ctx: Context): Pair<Uri, Bitmap> {
        // Saved under the public Pictures/ralnevik directory, which is created on first use.
        val location = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ralnevik")
        if (!location.exists()) {
            location.mkdirs()
        }
        val fileName = "ralnevik-${System.currentTimeMillis().toSimpleDateString()}.jpg"
        val imagePath = File(location, fileName)
        val fos = FileOutputStream(imagePath)
        // The stream is closed before the media scan, so the scan sees the fully written file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
        JavaUtils.safeClose(fos)
        // Registers the file with the media store so gallery apps list it; with no callback, the
        // scan may finish after this method returns.
        MediaScannerConnection.scanFile(ctx, arrayOf(imagePath.absolutePath), null, null)

        // When gtNougat() is true, a FileProvider content URI under the authority in
        // R.string.provider_name is returned instead of a file URI, so a provider with that
        // authority must be declared.
        if (gtNougat()) {
            return Pair.create(FileProvider.getUriForFile(ctx, ctx.getString(R.string.provider_name), imagePath), bitmap)
        }
        return Pair.create(Uri.fromFile(imagePath), bitmap)
    }

    companion object {
        /**
         * Example: a 1000x500 source into 400x400 gives xScale 0.4, yScale 0.8 and scale 0.8, a
         * scaled size of 800x400 and RectF(-200, 0, 600, 400), so 200 pixels overflow on each
         * side.
         */
        fun scaleCenterCrop(source: Bitmap, newHeight: Int, newWidth: Int): RectF {
            val sourceWidth = source.width
            val sourceHeight = source.height

            // Compute the scaling factors to fit the new height and width, respectively.
            // To cover the final image, the final scaling will be the bigger
            // of these two.
            val xScale = newWidth.toFloat() / sourceWidth
            val yScale = newHeight.toFloat() / sourceHeight
            val scale = Math.max(xScale, yScale)

            // Now get the size of the source bitmap when scaled
            val scaledWidth = scale * sourceWidth
            val scaledHeight = scale * sourceHeight

            // Let's find out the upper left coordinates if the scaled bitmap
            // should be centered in the new size give by the parameters
            val left = (newWidth - scaledWidth) / 2
            val top = (newHeight - scaledHeight) / 2

            return RectF(left, top, left + scaledWidth, top + scaledHeight)
        }

        private fun drawShapeOnCanvas(shape: Shape, bitmap: Bitmap, paint: Paint, canvas: Canvas) {
            // Paths and paints are parallel lists, so paints needs an entry for every path index
            // or the lookup throws.
            val paths = shape.elements(bitmap.width, bitmap.height, 0.6f)
            for ((index, path) in paths.paths.withIndex()) {
                val pathPaint = paths.paints[index]

                // The caller's paint is mutated: each path gets a fresh shader over bitmap and its
                // own paint's style and stroke width, while the color filter and anti-aliasing
                // stay as the caller set them.
                paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                paint.style = pathPaint.style
                paint.strokeWidth = pathPaint.strokeWidth

                canvas.drawPath(path, paint)
            }
        }
    }
}
