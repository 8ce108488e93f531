/*
 * Loads two Roboto typefaces from app assets once and shares them through a single injected
 * instance. setup chooses between them for a TextView from its android:fontFamily attribute, and
 * the getters expose the same cached objects.
 */
package com.belvelor.core

import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TypefaceManager @Inject constructor(ctx: Context) {

    /**
     * Both fonts are read in the constructor, so a missing asset makes creating the manager fail.
     */
    private val fontRegular: Typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Regular.ttf")
    private val fontMedium: Typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")

    /**
     * android.R.attr.fontFamily exists only from API 16.
     */
    @TargetApi(16)
    fun setup(context: Context, attrs: AttributeSet?, textView: TextView) {
        val fontFamily: Typeface =
                if (attrs != null) {
                    val array: TypedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.fontFamily))
                    val style: String? = array.getString(0)
                    // Only the exact value "medium" picks the medium font; "sans-serif", an empty
                    // value or a missing value all give regular.
                    if (!TextUtils.isEmpty(style) && style != null) {
                        when (style) {
                            "medium" -> fontMedium
                            else -> fontRegular
                        }
                    } else {
                        fontRegular
                    }.also {
                        // Placed in also, so the TypedArray is recycled on both branches once the
                        // typeface is chosen.
                        array.recycle()
                    }
                } else {
                    fontRegular
                }
        textView.setTypeface(fontFamily)
    }

    fun getRegular(): Typeface = fontRegular

    fun getMedium(): Typeface = fontMedium
}
