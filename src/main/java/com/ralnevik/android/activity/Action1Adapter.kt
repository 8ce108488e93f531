/*
 * Lets a Kotlin function act as an RxJava Action1, ignoring its result.
 */
package com.ralnevik.android.activity

import kotlin.jvm.functions.Function1

import rx.functions.Action1

internal class Action1Adapter(private val function: Function1<Any?, Any>) : Action1<Any> {
    override fun call(o: Any?) {
        function.invoke(o)
    }
}
