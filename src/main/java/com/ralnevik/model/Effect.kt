/*
 * Bitmap transformations that can be chosen by name. Each Effect subclass implements transform,
 * and the companion keeps one shared instance of each, which fromString maps a stored name back
 * to. Random hands off to a concrete effect that it picks at random and keeps until next() is
 * called. Zoom, Flip, Mirror and Shrink return a new bitmap from Bitmap.createBitmap. Pixel
 * changes its input in place and Normal returns the input as is, so callers can't assume the
 * result is a different object.
 */
package com.ralnevik.model

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import com.ralnevik.util.FastBlur
import java.security.SecureRandom

/**
 * Base effect class used to transform a Bitmap
 */
sealed class Effect(val name: String) {
	companion object {
		/**
		 * These are shared instances, so the effect chosen by random is shared by everyone who
		 * uses Effect.random.
		 */
		val random = Random();
		val normal = Normal();
		val zoom = Zoom();
		val shrink = Shrink();
		val flip = Flip();
		val mirror = Mirror();
		val blur = Blur();
		val pixel = Pixel();
		/**
		 * random must stay at index 0, because randomEffect skips that index.
		 */
		val All = listOf(random, normal, zoom, shrink, flip, mirror, blur, pixel);
		
		/**
		 * An unknown name, empty included, falls back to a random concrete effect instead of
		 * failing; for example, "Sepia" leads to randomEffect().
		 */
		fun fromString(name: String): Effect = when (name) {
			random.name -> random
			normal.name -> normal
			zoom.name -> zoom
			flip.name -> flip
			mirror.name -> mirror
			shrink.name -> shrink
			blur.name -> blur
			pixel.name -> pixel
			else -> randomEffect()
		}
		
		private fun randomEffect(): Effect {
			val sr = SecureRandom();
			// With 8 entries, nextInt(7) gives 0..6, and adding 1 gives 1..7, so the pick is one
			// of normal through pixel.
			return All[sr.nextInt(All.size - 1) + 1]; //skip the Random effect because that is not an actual transformation
		}
	}
	
	
	abstract fun transform(bitmap: Bitmap): Bitmap
	
	override fun toString(): String = "Effect(name='$name')"
	
	/**
	 * Random effect so that each image applies a different random effect
	 */
	class Random() : Effect("Random") {
		/**
		 * The getter picks an effect on first read, so reading current assigns one when it is
		 * empty; next() replaces it with a new pick.
		 */
		var current: Effect? = null
			get() {
				if (field == null) {
					field = randomEffect();
				}
				return field;
			}
		
		fun next() {
			current = randomEffect();
		}
		
		/**
		 * current goes through the lazy getter, so an effect has been chosen before !! is applied.
		 */
		override fun transform(bitmap: Bitmap): Bitmap = current!!.transform(bitmap)
		
		override fun toString(): String = "Effect(name='$name(${current!!.name})')"
	}
	
	/**
	 * No transformation
	 */
	class Normal : Effect("Normal") {
		override fun transform(bitmap: Bitmap): Bitmap {
			return bitmap;
		}
	}
	
	/**
	 * Zooms the image in .1x
	 */
	class Zoom : Effect("Zoom") {
		override fun transform(bitmap: Bitmap): Bitmap {
			val matrix = Matrix()
			matrix.postScale(1.1f, 1.1f)
			// createBitmap sizes the output to the transformed bounds, so a 100x100 source becomes
			// about 110x110, an enlarged image and not a crop.
			val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
			return newBitmap;
		}
	}
	
	/**
	 * Rotates the image 180deg around its center
	 */
	class Flip : Effect("Flip") {
		override fun transform(bitmap: Bitmap): Bitmap {
			val x = Math.round(bitmap.width / 2f).toFloat()
			val y = Math.round(bitmap.height / 2f).toFloat()
			val matrix = Matrix()
			// A 180° turn about the centre keeps the bounds, so the output has the source size.
			matrix.postRotate(180f, x, y)
			val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
			return newBitmap;
		}
	}
	
	/**
	 * Mirrors the image along the y axis
	 */
	class Mirror : Effect("Mirror") {
		override fun transform(bitmap: Bitmap): Bitmap {
			val matrix = Matrix()
			// The negative x scale flips the image horizontally, and createBitmap shifts the
			// flipped bounds back into view, so the output keeps the source size.
			matrix.postScale(-1.0f, 1.0f)
			val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
			return newBitmap;
		}
	}
	
	/**
	 * Shrinks the image .05x
	 */
	class Shrink : Effect("Shrink") {
		override fun transform(bitmap: Bitmap): Bitmap {
			val matrix = Matrix()
			// For example, a 100x100 source becomes about 95x95.
			matrix.postScale(0.95f, 0.95f)
			val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
			return newBitmap;
		}
	}
	
	/**
	 * Blurs the bitmap
	 */
	class Blur : Effect("Blur") {
		override fun transform(bitmap: Bitmap): Bitmap {
			val newBitmap = FastBlur.doBlur(bitmap, 7, true)
			return newBitmap;
		}
	}
	
	/**
	 * Pixelates the bitmap
	 */
	class Pixel : Effect("Pixel") {
		override fun transform(bitmap: Bitmap): Bitmap {
			// The image is walked in 10x10 blocks, and edge blocks are clipped: a width of 25
			// gives blocks at x=0, 10 and 20, and the last one spans 5 columns.
			val dimension = 10;
			var x = 0;
			while (x < bitmap.width) {
				var y = 0;
				while (y < bitmap.height) {
					var width = dimension;
					var height = dimension;
					if (bitmap.width < x + width) width = bitmap.width - x
					if (bitmap.height < y + height) height = bitmap.height - y
					
					var sumRed = 0;
					var sumGreen = 0;
					var sumBlue = 0;
					var startX = x;
					var endX = x + width - 1;
					var startY = y;
					var endY = y + height - 1;
					
					for (tx in startX..endX) {
						for (ty in startY..endY) {
							var px = bitmap.getPixel(tx, ty);
							sumRed = sumRed + Color.red(px);
							sumGreen = sumGreen + Color.green(px);
							sumBlue = sumBlue + Color.blue(px);
						}
					}
					
					// Dividing by the real block area keeps clipped edge blocks correct; a 5x10
					// block divides by 50.
					val avgRed = sumRed / (width * height);
					val avgGreen = sumGreen / (width * height);
					val avgBlue = sumBlue / (width * height);
					
					// Alpha is forced to 255, so any transparency is lost.
					val pixel = Color.argb(255, avgRed, avgGreen, avgBlue);
					
					for (tx in startX..endX) {
						for (ty in startY..endY) {
							// setPixel writes into the input bitmap itself, so that bitmap must be
							// mutable, and the same object is returned.
							bitmap.setPixel(tx, ty, pixel);
						}
					}
					
					y += dimension;
				}
				x += dimension;
			}
			
			return bitmap;
		}
	}
	
	
}
