// Stands in for JetBrains Anko (org.jetbrains.anko): the dimension, view property and view DSL helpers the app calls.
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * Reading this property throws, as in Anko, but Anko throws its own AnkoException with this
 * message where this stub throws UnsupportedOperationException.
 */
var TextView.textSizeDimen: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(value) = setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(value))

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener(l)

/** Holds the one root view built by [UI]. */
class AnkoContext(val ctx: Context) : ViewManager {
    lateinit var view: View
        private set

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        if (this::view.isInitialized) throw IllegalStateException("View is already set: ${this.view}")
        this.view = view
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException()
    }
}

fun Context.UI(init: AnkoContext.() -> Unit): AnkoContext = AnkoContext(this).apply(init)

private fun <T : View> ViewManager.ankoView(factory: (Context) -> T, init: T.() -> Unit): T {
    val ctx = when (this) {
        is ViewGroup -> context
        is AnkoContext -> ctx
        else -> throw IllegalArgumentException("$this is not a ViewGroup or AnkoContext")
    }
    val view = factory(ctx)
    view.init()
    if (this is ViewGroup) addView(view) else addView(view, null)
    return view
}

fun ViewManager.frameLayout(init: FrameLayout.() -> Unit): FrameLayout = ankoView(::FrameLayout, init)

fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, init)
