/*
 * Builds a horizontally scrolling row of square icon buttons, one for each entry in Effect.All,
 * and keeps the chosen effect in effectService. onCreate injects the services, and onCreateView
 * then reads the current selection before it builds any button. Each button carries its Effect as
 * its view tag. One shared click handler writes that tag back to effectService.selected and
 * re-marks which buttons are selected.
 */
package com.ralnevik.android.fragment

import android.os.Bundle
import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.ralnevik.android.widget.ShapeView
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.model.Effect
import com.ralnevik.model.Shape
import com.ralnevik.service.EffectService
import com.ralnevik.service.ShapeService
import javax.inject.Inject

/** Fragment for choosing effect */
class EffectFragment : BaseFragment() {

    /**
     * Snapshot of effectService.selected taken once per onCreateView; createView uses it only to
     * mark the starting selection, and clicks never update it.
     */
    private lateinit var current: Effect

    @Inject
    lateinit var effectService: EffectService

    @Inject
    lateinit var shapeService: ShapeService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills effectService and shapeService; onCreateView reads effectService, so an uninjected
        // lateinit field would throw there.
        RalnevikComponentInjector.instance.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val scrollView = HorizontalScrollView(activity)

        with(scrollView) {
            overScrollMode = View.OVER_SCROLL_NEVER
            isHorizontalScrollBarEnabled = false
        }

        val layout = LinearLayout(activity)

        layout.orientation = LinearLayout.HORIZONTAL
        scrollView.addView(layout)

        // 96 dp converted to whole pixels for the screen density, truncated, e.g. density 2.0
        // gives 192 and 1.5 gives 144; used for both width and height.
        val size = TypedValue
                .applyDimension(COMPLEX_UNIT_DIP,
                        96f,
                        resources.displayMetrics)
                .toInt()

        // Must be assigned before the loop below calls createView, which compares each effect
        // against it.
        current = effectService.selected

        // Selection is decided by tag equality, not view identity, so any child whose Effect
        // equals the tapped one ends up selected and every other child is cleared.
        val clicked = { view: View ->
            effectService.selected = view.tag as Effect

            (0 until layout.childCount)
                    .map { layout.getChildAt(it) }
                    .forEach { it.isSelected = it.tag == view.tag }
        }

        // One view per entry in Effect.All, added in list order.
        Effect.All.indices.forEach {
            layout.addView(createView(it, size, clicked))
        }

        return scrollView
    }

    private fun createView(num: Int, size: Int, clicked: (v: View) -> Unit): ShapeView {
        val context = requireActivity()
        val but = ShapeView(context)
        but.layoutParams = LinearLayout.LayoutParams(size, size)
        but.setSize(size)
        but.setOnClickListener { clicked(it) }

        val et = Effect.All[num]
        val icon = icon(et)

        // The tag is how the click handler recovers and compares the Effect.
        but.tag = et
        but.setShape(icon)

        // Sets only the starting selection; later changes come from the click handler.
        if (et == current) but.isSelected = true

        return but
    }

    /**
     * Each Effect subtype gets one icon; note that Shrink shows zoomOut and Mirror shows switch.
     */
    private fun icon(effect: Effect): Shape = when (effect) {
        is Effect.Normal -> Shape.Icons.normal
        is Effect.Flip -> Shape.Icons.flip
        is Effect.Zoom -> Shape.Icons.zoom
        is Effect.Shrink -> Shape.Icons.zoomOut
        is Effect.Pixel -> Shape.Icons.pixelate
        is Effect.Blur -> Shape.Icons.blur
        is Effect.Mirror -> Shape.Icons.switch
        is Effect.Random -> Shape.Icons.random
    }

}
