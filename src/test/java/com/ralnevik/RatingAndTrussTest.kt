/*
 * Checks two small utilities under Robolectric: the rating prompt's schedule kept in shared
 * preferences, and Truss, which puts each span pushed with pushSpan over the text appended until
 * popSpan. The rating test calls shouldShow several times against one preferences file, so each
 * step depends on the date the previous call stored. The Truss test builds one string with spans
 * in a row, nested and left open, then checks each span's start, end and flags.
 */
package com.ralnevik

import android.content.Context
import android.text.Spanned
import com.belvelor.utils.Truss
import com.ralnevik.android.dialog.RatingDialog
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RatingAndTrussTest {
    @Test
    fun ratingShouldShow_schedulesFirstCheckThenWaitsUntilDue() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rating", Context.MODE_PRIVATE)
        val key = "rating.next.date"
        val before = System.currentTimeMillis()
        // With no stored date, the first call schedules one and does not prompt.
        assertFalse(RatingDialog.shouldShow(prefs))
        val next = prefs.getLong(key, -1)
        // The stored date lies one day after the call; the 5000 ms margin covers the time between
        // reading before and the write.
        assertTrue(next - before in TimeUnit.DAYS.toMillis(1)..TimeUnit.DAYS.toMillis(1) + 5000)
        // Not yet due: no prompt, schedule kept.
        assertFalse(RatingDialog.shouldShow(prefs))
        assertEquals(next, prefs.getLong(key, -1))
        // Due: the prompt shows and leaves rescheduling to the dialog.
        val due = System.currentTimeMillis() - 1000
        prefs.edit().putLong(key, due).commit()
        assertTrue(RatingDialog.shouldShow(prefs))
        assertEquals(due, prefs.getLong(key, -1))
    }

    @Test
    fun truss_spansCoverTextAppendedWhilePushedNestedAndClosedByBuild() {
        val bold = Any()
        val outer = Any()
        val inner = Any()
        val open = Any()
        // bold covers AB, inner sits inside outer, and open is never popped, so build must close
        // it at the end of the text.
        val text = Truss().pushSpan(bold).append("AB").popSpan()
                .pushSpan(outer).append('x').pushSpan(inner).append(12).popSpan().popSpan()
                .pushSpan(open).append('\n').append("CD")
                .build() as Spanned
        assertEquals("ABx12\nCD", text.toString())
        fun range(span: Any) = listOf(text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span))
        val flags = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        assertEquals(listOf(0, 2, flags), range(bold))
        // Worked: AB fills 0 to 2, x sits at 2, and the Int 12 appends as the two chars 1 and 2 at
        // 3 to 5, so outer spans 2 to 5 and inner 3 to 5.
        assertEquals(listOf(2, 5, flags), range(outer))
        assertEquals(listOf(3, 5, flags), range(inner))
        // The open span runs from the newline at 5 to the end of the text at 8.
        assertEquals(listOf(5, 8, flags), range(open))
        // popSpan on an empty Truss must throw NoSuchElementException; reaching the AssertionError
        // means it did not.
        try {
            Truss().popSpan()
            throw AssertionError("pop without push")
        } catch (expected: NoSuchElementException) {
        }
    }
}
