package com.ralnevik

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import rx.Observable
import java.time.Duration

/**
 * Runs the main looper 10 ms at a time until [cond] gives a non-null, non-false value (at most
 * ~30 s); stepping keeps an endless animation from holding the looper.
 */
fun <T> t3WaitFor(cond: () -> T?): T {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        t3Advance(10)
        val v = cond()
        if (v != null && v != false) return v
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(50)
    }
}

/** First item of an observable that may hop to the main thread, polled without blocking it. */
fun <T> Observable<T>.t3Await(): T {
    var result: Result<T>? = null
    first().subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    return t3WaitFor { result }.getOrThrow()
}

fun t3Advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
