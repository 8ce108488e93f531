/*
 * Each shape is read from a raw JSON resource with Gson, and its path strings are parsed into
 * Paths with a fill type and a white anti-aliased Paint, then wrapped in Normal. Normal.elements
 * returns scaled, centered copies that fit a width-by-height area. Random hands its work to a
 * shape picked from All, never itself, and next() picks again. All and Icons load their resources
 * when first touched, so CoreApplication.instance must already be set by then.
 */
package com.ralnevik.model

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.PathParser
import com.belvelor.core.CoreApplication
import com.belvelor.utils.JavaUtils
import com.google.gson.GsonBuilder
import com.ralnevik.R
import java.io.InputStreamReader
import java.security.SecureRandom

sealed class Shape(val name: String) {

    /**
     * Implementations return new Path and Paint objects sized to the given area; in Normal a null
     * sizeScale means 0.25 of the fitted size.
     */
    abstract fun elements(width: Int, height: Int, sizeScale: Float?): Elements

    /**
     * paths[i] is drawn with paints[i]; fromResource builds both arrays from the same JSON
     * entries, so they have equal length.
     */
    class Elements(val paths: Array<Path>, val paints: Array<Paint>) {
    }

    object Random : Shape("Random") {

        /**
         * The getter fills this on first read, so the !! reads below get a shape picked from All.
         */
        private var current: Shape? = null
            get() {
                if (field == null) {
                    field = random()
                }
                return field
            }

        /**
         * Later elements and toString calls use the newly picked shape until next() runs again.
         */
        fun next() {
            current = random()
        }

        override fun elements(width: Int, height: Int, sizeScale: Float?): Elements {
            return current!!.elements(width, height, sizeScale)
        }

        override fun toString(): String {
            // Reading current here can trigger the first pick.
            return "Shape(name='$name(${current!!.name})')"
        }
    }

    class Normal(
        name: String,
        private val baseWidth: Float,
        private val baseHeight: Float,
        private val basePaths: Array<Path>,
        private val basePaints: Array<Paint>
    ) : Shape(name) {

        override fun elements(width: Int, height: Int, sizeScale: Float?): Elements {
            // Example: 1080x1920 with a 24x24 base and null sizeScale gives smallest 1080 and
            // scale min(45, 45) * 0.25 = 11.25, so the shape is 270x270.
            val smallest = Math.min(width, height)
            val scale = Math.min(smallest.toFloat() / baseWidth, smallest.toFloat() / baseHeight) * (sizeScale
                    ?: 0.25f)
            val matrix = Matrix()
            // The offsets center the scaled shape, here (1080 - 270) / 2 = 405 and (1920 - 270) /
            // 2 = 825.
            matrix.preTranslate(
                (width.toFloat() - scale * baseWidth) / 2.0f,
                (height.toFloat() - scale * baseHeight) / 2.0f
            )
            // preScale after preTranslate makes points scale first and then move, so the offsets
            // above are in output pixels.
            matrix.preScale(scale, scale)

            val paths = Array<Path>(basePaths.size) {
                // transform changes the path in place, so a copy is made and the base path can be
                // reused for every size.
                val scaled = Path(basePaths[it])
                scaled.transform(matrix)
                scaled
            }
            val paints = Array<Paint>(basePaints.size) {
                val scaled = Paint(basePaints[it])
                // The stroke grows by the same factor, so outlines keep their thickness relative
                // to the shape.
                scaled.strokeWidth *= scale
                scaled
            }

            return Elements(paths, paints)
        }
    }

    override fun toString(): String {
        return "Shape(name='$name')"
    }

    /**
     * Gson target for a resource: overall width and height plus a list of entries, each with path
     * data, fill type, paint style and stroke width. If the JSON has no paths, reading them
     * throws, and fromResource wraps that error.
     */
    class ShapeJson {

        lateinit var paths: Array<Path>
        var width: Float = 0f
        var height: Float = 0f

        class Path {

            var path: String? = null
            var fillType: android.graphics.Path.FillType? = null
            var style: Paint.Style? = null
            var strokeWidth: Float = 0f
        }
    }

    /**
     * All eight icons load together the first time Icons is touched; they are not in All, so
     * random() and fromString never return them.
     */
    object Icons {
        val random: Shape = fromResource("Random", R.raw.icon_random)
        val normal: Shape = fromResource("Normal", R.raw.icon_normal)
        val zoom: Shape = fromResource("Zoom", R.raw.icon_zoom)
        val zoomOut: Shape = fromResource("ZoomOut", R.raw.icon_zoom_out)
        val flip: Shape = fromResource("Flip", R.raw.icon_flip)
        val switch: Shape = fromResource("Switch", R.raw.icon_switch)
        val pixelate: Shape = fromResource("Pixelate", R.raw.icon_pixelate)
        val blur: Shape = fromResource("Blur", R.raw.icon_blur)
    }

    companion object {

        private val gson = GsonBuilder().create()

        // Index 0 is Random itself, so it is never picked
        private fun random(): Shape {
            // nextInt(All.size - 1) yields 0 to size - 2, and adding 1 moves this to 1 to size -
            // 1. All must hold at least one shape besides Random.
            return All[SecureRandom().nextInt(All.size - 1) + 1]
        }

        /**
         * Random must stay at index 0 for random() to skip it. Every other entry reads its
         * resource when the companion is first used, so one bad file breaks all of them.
         */
        val All = listOf(
            Random,

            fromResource("Shape P2 1", R.raw.shape_p2_1),
            fromResource("Shape P2 2", R.raw.shape_p2_2),
            fromResource("Shape P2 3", R.raw.shape_p2_3),
            fromResource("Shape P2 4", R.raw.shape_p2_4),

            fromResource("Shape P2 6", R.raw.shape_p2_6),
            fromResource("Shape P2 7", R.raw.shape_p2_7),
            fromResource("Shape P2 8", R.raw.shape_p2_8),
            fromResource("Shape P2 9", R.raw.shape_p2_9),
            fromResource("Shape P2 10", R.raw.shape_p2_10),
            fromResource("Shape P2 11", R.raw.shape_p2_11),
            fromResource("Shape P2 12", R.raw.shape_p2_12),
            fromResource("Shape P2 13", R.raw.shape_p2_13),
            fromResource("Shape P2 14", R.raw.shape_p2_14),
            fromResource("Shape P2 15", R.raw.shape_p2_15),
            fromResource("Shape P2 16", R.raw.shape_p2_16),
            fromResource("Shape P2 17", R.raw.shape_p2_17),
            fromResource("Shape P2 18", R.raw.shape_p2_18),
            fromResource("Shape P2 19", R.raw.shape_p2_19),
            fromResource("Shape P2 20", R.raw.shape_p2_20),
            fromResource("Shape P2 21", R.raw.shape_p2_21),
            fromResource("Shape P2 22", R.raw.shape_p2_22),
            fromResource("Shape P2 23", R.raw.shape_p2_23),
            fromResource("Shape P2 24", R.raw.shape_p2_24),
            fromResource("Shape P2 25", R.raw.shape_p2_25),
            fromResource("Shape P2 26", R.raw.shape_p2_26),
            fromResource("Shape P2 27", R.raw.shape_p2_27),
            fromResource("Shape P2 28", R.raw.shape_p2_28),
            fromResource("Shape P2 29", R.raw.shape_p2_29),
            fromResource("Shape P2 30", R.raw.shape_p2_30),
            fromResource("Shape P2 31", R.raw.shape_p2_31),
            fromResource("Shape P2 32", R.raw.shape_p2_32),

            fromResource("Maze", R.raw.shape_1),
            fromResource("OSX", R.raw.shape_2),
            fromResource("Beans", R.raw.shape_3),
            fromResource("Applied Duality", R.raw.shape_4),
            fromResource("Light Wall", R.raw.shape_5),
            fromResource("Hexagon Frame", R.raw.shape_6),
            fromResource("Rect - Frame", R.raw.shape_7),
            fromResource("Rect |", R.raw.shape_8),
            fromResource("Rect | Frame", R.raw.shape_9),
            fromResource("Cloud Frame", R.raw.shape_10),
            fromResource("Mountain Frame", R.raw.shape_11),
            fromResource("Superman Frame", R.raw.shape_12),
            fromResource("Circle", R.raw.shape_13),
            fromResource("Triangle", R.raw.shape_15),
            fromResource("Triangle Window", R.raw.shape_17),
            fromResource("Triangle Lines", R.raw.shape_18),
            fromResource("Square", R.raw.shape_19),
            fromResource("Square Frame", R.raw.shape_20),
            fromResource("Squares", R.raw.shape_21),

            fromResource("Triangle Flip", R.raw.triangle_upside_down),
            fromResource("Cloud", R.raw.cloud),
            fromResource("Cube", R.raw.cube),
            fromResource("Frame", R.raw.frame),
            fromResource("Hexagon", R.raw.hexagon),
            fromResource("Mountain", R.raw.mountain),
            fromResource("Superman", R.raw.diamond),
            fromResource("Octagon", R.raw.octagon),
            fromResource("Square Rotated", R.raw.rectangle),
            fromResource("Rectangle -", R.raw.rectangle_simple),
            fromResource("Triangle Frame", R.raw.triangle_frame),
            fromResource("Triangle Frame Flip", R.raw.triangle_frame_upside_down),
            fromResource("Triangle Hole", R.raw.triangle_hole),
            fromResource("X", R.raw.x)
        )

        /**
         * The first shape whose name matches is returned; an unknown name throws
         * NullPointerException from !!.
         */
        fun fromString(name: String): Shape = All.firstOrNull { it.name == name }!!

        private fun fromResource(name: String, resId: Int): Shape {

            // Resources come from the application instance, which must exist before any shape
            // loads.
            val resource = CoreApplication.instance.resources.openRawResource(resId)
            try {
                val shapeJson = gson.fromJson(InputStreamReader(resource),
                    ShapeJson::class.java)
                val size = shapeJson.paths.size

                return Normal(
                    name,
                    shapeJson.width,
                    shapeJson.height,
                    Array(size) {
                        val path = shapeJson.paths[it]
                        // The path string is parsed as SVG-style path data, and the fill type from
                        // JSON is applied to the result.
                        PathParser.createPathFromPathData(path.path).also {
                            it.fillType = path.fillType
                        }
                    },
                    Array(size) {
                        val path = shapeJson.paths[it]
                        // Every shape is drawn in white; style and stroke width come from the
                        // entry, and Normal scales the stroke later.
                        Paint(Paint.ANTI_ALIAS_FLAG).apply {
                            color = Color.WHITE
                            style = path.style
                            strokeWidth = path.strokeWidth
                        }
                    }
                )
            } catch (e: Exception) {
                // Any parse or read failure is rethrown unchecked, which ends the loading of All
                // or Icons.
                throw RuntimeException(e)
            } finally {
                // The stream is closed on both success and failure.
                JavaUtils.safeClose(resource)
            }
        }
    }
}
