/*
 * An RxJava error action that logs each throwable through Timber at error level, with the
 * throwable's own message as the text.
 */
package com.ralnevik

import rx.functions.Action1

import timber.log.Timber

object ThrowableLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        Timber.e(throwable, throwable.message)
    }
}
