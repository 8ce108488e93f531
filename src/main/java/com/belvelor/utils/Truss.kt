package com.belvelor.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import java.util.ArrayDeque

/**
 * This class is a big hack to avoid the pain in the butt that is nesting spans in a
 * SpannableStringBuilder. It makes the following assumptions:
 *
 * <ol>
 * <li> Spans will be applied in-order and any overlaps are _only_ resolved with a nest.
 * <li> You want every span from when you pushSpan() to when you popSpan() to be applied.
 * </ol>
 */
class Truss {
	private val builder = SpannableStringBuilder()
	private val stack = ArrayDeque<Span>()

	fun append(string: String) = apply { builder.append(string) }
	fun append(charSequence: CharSequence) = apply { builder.append(charSequence) }
	fun append(c: Char) = apply { builder.append(c) }
	fun append(number: Int) = apply { builder.append(number.toString()) }

	fun pushSpan(span: Any) = apply {
		// The start is the current length, so only text appended after this push is covered.
		stack.addLast(Span(builder.length, span))
	}

	fun popSpan(): Truss {
		// Spans close last-in-first-out, so nested spans end innermost first. Throws if nothing
		// was pushed.
		val span = stack.removeLast()
		val end = builder.length
		builder.setSpan(span.span, span.start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
		return this
	}

	fun build(): CharSequence {
		// Spans still open are closed at the final length instead of being dropped.
		while (!stack.isEmpty()) {
			popSpan()
		}
		return builder
	}

	private class Span(internal val start: Int, internal val span: Any)
}
