/*
 * Builds Android colour filters from 4x5 colour matrices. Each subclass of the sealed Filter
 * returns a new ColorMatrixColorFilter from get(), while the companion keeps one shared instance
 * per subclass, lists them in All with Random first, and maps a stored name back to its instance,
 * falling back to a random concrete filter. imageFilter stands apart from the subclasses: it
 * chains the private matrix builders with postConcat, so each step acts on the output of the step
 * before. Random keeps mutable state in its single shared instance, so next() affects every holder
 * of Filter.random.
 */
package com.ralnevik.model

import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import java.security.SecureRandom
import kotlin.math.abs

sealed class Filter(val name: String) {
    companion object {
        /**
         * Per-channel weights that saturation() uses for its grey mix; they sum to 1, so a pixel
         * that is already grey keeps its value when desaturated.
         */
        val R_LUM = 0.213f
        val G_LUM = 0.715f
        val B_LUM = 0.072f

        val random = Random()
        val dim = Dim()
        val invert = Invert()
        val grayScale = GrayScale()
        val overSaturated = OverSaturated()
        val bloom = Bloom()
        val sepia = Sepia()
        val redTint = RedTint()
        val greenTint = GreenTint()
        val blueTint = BlueTint()
        val washedOut = WashedOut()

        /**
         * Order matters: randomFilter() skips index 0, so Random must stay first.
         */
        val All = listOf(random, dim, invert, grayScale, overSaturated, bloom, sepia, redTint, greenTint, blueTint, washedOut)

        /**
         * Matches against each instance's name field; an unknown name yields a random concrete
         * filter instead of failing, so repeated calls with the same unknown name can return
         * different filters.
         */
        fun fromString(name: String): Filter =
                when {
                    name == random.name -> random
                    name == dim.name -> dim
                    name == invert.name -> invert
                    name == grayScale.name -> grayScale
                    name == overSaturated.name -> overSaturated
                    name == bloom.name -> bloom
                    name == sepia.name -> sepia
                    name == redTint.name -> redTint
                    name == greenTint.name -> greenTint
                    name == blueTint.name -> blueTint
                    name == washedOut.name -> washedOut
                    else -> randomFilter()
                }

        // Skips the first entry (Random) so a concrete filter is always returned.
        private fun randomFilter(): Filter = All[SecureRandom().nextInt(All.size - 1) + 1]


        /**
         * dim is a percentage from 0 to 100; anything outside that range makes dim() throw.
         * postConcat applies its argument after the matrix built so far, so the steps run top to
         * bottom; e.g. dim = 25 ends by scaling every colour channel by 0.75.
         */
        fun imageFilter(dim: Int): ColorMatrixColorFilter {
            val colorMatrix = ColorMatrix().apply {
                postConcat(brightness(0.196f))
                postConcat(contrast(-0.196f))
                postConcat(levels(3, 0.059f))
                postConcat(levels(2, 0.194f))
                postConcat(saturation(-0.2f))
                postConcat(lightness(-0.1f))
                postConcat(multiply(0xFFFEF7D9.toInt()))
                postConcat(dim((dim / 100f)))
            }

            return ColorMatrixColorFilter(colorMatrix)
        }

        /**
         * setSaturation(0f) gives greyscale, 1f leaves colours unchanged, and larger values push
         * colours further from grey.
         */
        private fun modifySaturation(amount: Float): ColorMatrixColorFilter {
            val colorMatrix = ColorMatrix().apply { setSaturation(amount) }

            return ColorMatrixColorFilter(colorMatrix)
        }

        /**
         * Multiplies red, green and blue by r, g and b while alpha keeps a factor of 1; e.g.
         * tint(1f, 0.6f, 0.6f) turns a pixel of 200, 200, 200 into 200, 120, 120.
         */
        private fun tint(r: Float, g: Float, b: Float): ColorMatrixColorFilter {
            val colorMatrix = ColorMatrix()
            val filterMatrix = ColorMatrix().apply { setScale(r, g, b, 1f) }

            colorMatrix.postConcat(filterMatrix)

            return ColorMatrixColorFilter(colorMatrix)
        }

        /**
         * [v] should be in a `[-1.0, 1.0]` range.
         */
        @Suppress("SameParameterValue")
        private fun brightness(v: Float): ColorMatrix {
            if (v !in -1f..1f) {
                throw RuntimeException("Brightness has to be in range [-1.0, 1.0]")
            }

            var negative = true

            val magnitude = when {
                v < 0f -> {
                    negative = true
                    abs(v)
                }
                else -> {
                    negative = false
                    v
                }
            }

            // The gain grows with the cube of the magnitude: v = 0.196 gives about 1.068, and v =
            // -0.5 gives 2.125.
            val value = (magnitude * magnitude * magnitude) * 9f + 1f

            // Only negative input shifts the channels down, by magnitude times gain times 204 (0.8
            // of 255); for v = -0.5 that is -216.75 on top of the 2.125 gain. Positive input only
            // scales.
            val translate = if (negative) magnitude * (-value * (0.8f * 255f))
            else 0f

            return ColorMatrix(floatArrayOf(
                    value, 0f, 0f, 0f, translate,
                    0f, value, 0f, 0f, translate,
                    0f, 0f, value, 0f, translate,
                    0f, 0f, 0f, 1f, 0f
            ))
        }

        /**
         * [v] should be in a `[-1.0, 1.0]` range.
         */
        private fun lightness(v: Float): ColorMatrix {
            if (v !in -1f..1f) {
                throw RuntimeException("Lightness has to be in range [-1.0, 1.0]")
            }

            // Adds v times 255 to each colour channel; e.g. -0.1 subtracts 25.5.
            val value = v * 255

            return ColorMatrix(floatArrayOf(
                    1f, 0f, 0f, 0f, value,
                    0f, 1f, 0f, 0f, value,
                    0f, 0f, 1f, 0f, value,
                    0f, 0f, 0f, 1f, 0f
            ))
        }

        /**
         * [v] should be in a `[-1.0, 1.0]` range.
         */
        private fun contrast(v: Float): ColorMatrix {
            if (v !in -1f..1f) {
                throw RuntimeException("Contrast has to be in range [-1.0, 1.0]")
            }

            // Scales around 128 so mid-grey stays put: v = -0.196 gives scale 0.804 and translate
            // 25.088, and 128 * 0.804 + 25.088 = 128.
            val scale = v + 1f
            val translate = 128f * (1f - scale)

            return ColorMatrix(floatArrayOf(
                    scale, 0f, 0f, 0f, translate,
                    0f, scale, 0f, 0f, translate,
                    0f, 0f, scale, 0f, translate,
                    0f, 0f, 0f, 1f, 0f
            ))
        }

        /**
         * Channel 0, 1, 2 is red, green, blue; 3 applies to all three.
         * [v] should be in a `[-1.0, 1.0]` range.
         */
        private fun levels(channel: Int, v: Float): ColorMatrix {
            if (v !in -1f..1f) {
                throw RuntimeException("Level has to be in range [-1.0, 1.0]")
            }

            // Only the diagonal changes: the chosen channel, or all three for 3, is multiplied by
            // 1 + v, e.g. levels(2, 0.194f) makes blue 1.194 times stronger; any other channel
            // number leaves the identity.
            return ColorMatrix(floatArrayOf(
                    if (channel == 0 || channel == 3) v * 1f + 1f else 1f, 0f, 0f, 0f, 0f,
                    0f, if (channel == 1 || channel == 3) v * 1f + 1f else 1f, 0f, 0f, 0f,
                    0f, 0f, if (channel == 2 || channel == 3) 1f + v * 1f else 1f, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f
            ))
        }

        /**
         * [v] should be in a `[-1.0, 1.0]` range.
         */
        private fun saturation(v: Float): ColorMatrix {
            if (v !in -1f..1f) {
                throw RuntimeException("Saturation has to be in range [-1.0, 1.0]")
            }

            // Positive v is tripled, so v = 0.5 gives 2.5 while v = -0.2 gives 0.8; a value of 0
            // yields pure grey and 1 the identity.
            val value = 1f + (if (v > 0) v * 3f else v)
            val oneMinus = 1f - value

            // Each output channel is value times itself plus oneMinus times the weighted grey; for
            // value 0.8 the red row is 0.8426, 0.143, 0.0144, which still sums to 1.
            val r = oneMinus * R_LUM
            val g = oneMinus * G_LUM
            val b = oneMinus * B_LUM

            return ColorMatrix(floatArrayOf(
                    r + value, g, b, 0f, 0f,
                    r, g + value, b, 0f, 0f,
                    r, g, b + value, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f
            ))
        }

        /**
         * Multiplies each channel by the matching channel of [color].
         */
        private fun multiply(color: Int): ColorMatrix {
            // Each channel becomes a 0..1 factor, so a colour channel of 255 leaves that channel
            // unchanged and 0 zeroes it.
            val r: Float = Color.red(color) / 255.0f
            val g: Float = Color.green(color) / 255.0f
            val b: Float = Color.blue(color) / 255.0f

            return ColorMatrix(floatArrayOf(
                    r, 0f, 0f, 0f, 0f,
                    0f, g, 0f, 0f, 0f,
                    0f, 0f, b, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f
            ))
        }

        /**
         * Scales the colour channels down by [v].
         * [v] should be in a `[0f, 1f]` range.
         */
        private fun dim(v: Float): ColorMatrix {
            if (v !in 0.0f..1.0f) {
                throw RuntimeException("Dim has to be in range [0, 1.0]")
            }

            // v = 0.25 gives a factor of 0.75; v = 1 turns the colour channels black while alpha
            // is untouched.
            val value = 1f - (v * 1f)

            return ColorMatrix(floatArrayOf(
                    value, 0f, 0f, 0f, 0f,
                    0f, value, 0f, 0f, 0f,
                    0f, 0f, value, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f
            ))
        }
    }

    /**
     * Builds a new ColorFilter on each call.
     */
    abstract fun get(): ColorFilter

    class Random : Filter("Random") {
        private var _current: Filter? = null
        /**
         * Picked on first read, not at construction, because the companion creates this instance
         * before All is assigned.
         */
        private val current
            get() = _current ?: randomFilter().also { _current = it }

        /**
         * Picks a new concrete filter, which may be the same one again; later get() calls use it.
         */
        fun next() {
            _current = randomFilter()
        }

        /**
         * Delegates to the current choice, making the first pick if none has been made yet.
         */
        override fun get(): ColorFilter {
            return current.get()
        }

        /**
         * Shows the inner filter's name; reading current here also makes the first pick.
         */
        override fun toString(): String {
            return "Filter(name='$name(${current.name})')"
        }
    }
    class Dim : Filter("Dim") {
        override fun get(): ColorFilter {
            val matrix = ColorMatrix().apply {
                // Greyscale first, then each channel is halved; e.g. a grey of 200 becomes 100.
                setSaturation(0f)
                postConcat(ColorMatrix().apply { setScale(0.5f, 0.5f, 0.5f, 1f) })
            }
            return ColorMatrixColorFilter(matrix)
        }
    }

    class Invert() : Filter("Invert") {
        override fun get(): ColorFilter {
            // Each colour channel becomes 255 minus itself; alpha is kept.
            return ColorMatrixColorFilter(ColorMatrix(floatArrayOf(
                    -1f, 0f, 0f, 0f, 255f,
                    0f, -1f, 0f, 0f, 255f,
                    0f, 0f, -1f, 0f, 255f,
                    0f, 0f, 0f, 1f, 0f)
            ))
        }
    }

    class GrayScale : Filter("GrayScale") {
        override fun get(): ColorFilter {
            return modifySaturation(0f)
        }
    }

    class OverSaturated : Filter("OverSaturated") {
        override fun get(): ColorFilter {
            return modifySaturation(2f)
        }
    }

    class Bloom : Filter("Bloom") {
        override fun get(): ColorFilter {
            // A factor of 4 pushes colours further from grey than OverSaturated's 2.
            return modifySaturation(4f)
        }
    }

    class Sepia : Filter("Sepia") {
        override fun get(): ColorFilter {
            // Desaturates, then keeps red and green but scales blue to 0.8; e.g. a grey of 200
            // becomes 200, 200, 160.
            val colorMatrix = ColorMatrix().apply { setSaturation(0f) }
            val depthMatrix = ColorMatrix().apply { setScale(1f, 1f, 0.8f, 1f) }

            colorMatrix.postConcat(depthMatrix)

            return ColorMatrixColorFilter(colorMatrix)
        }
    }

    class RedTint : Filter("RedTint") {
        override fun get(): ColorFilter {
            return tint(1f, 0.6f, 0.6f)
        }
    }

    class GreenTint : Filter("GreenTint") {
        override fun get(): ColorFilter {
            return tint(0.51f, 0.82f, 0.51f)
        }
    }

    class BlueTint : Filter("BlueTint") {
        override fun get(): ColorFilter {
            return tint(0.44f, 0.77f, 0.84f)
        }
    }

    class WashedOut : Filter("WashedOut") {
        override fun get(): ColorFilter {
            // Halves saturation, then scales by 1.4, so a grey of 200 becomes 280, which the
            // colour filter clamps to 255.
            val colorMatrix = ColorMatrix().apply { setSaturation(0.5f) }
            val depthMatrix = ColorMatrix().apply { setScale(1.4f, 1.4f, 1.4f, 1f) }

            colorMatrix.postConcat(depthMatrix)

            return ColorMatrixColorFilter(colorMatrix)
        }
    }

    /**
     * Every subclass except Random inherits this and prints only its name.
     */
    override fun toString(): String {
        return "Filter(name='$name')"
    }
}
