/*
 * Wraps a Kotlin function as an RxJava Func1, so each call passes its argument straight through
 * and returns the function's result.
 */
package com.ralnevik

import rx.functions.Func1

class Func1Adapter(private val function: (Any?) -> Any?) : Func1<Any?, Any?> {
    override fun call(p1: Any?): Any? {
        return function(p1)
    }
}
