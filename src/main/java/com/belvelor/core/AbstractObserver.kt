/*
 * Base observer that logs errors through Timber with an empty message and ignores values and
 * completion, so subclasses override only the callbacks they need.
 */
package com.belvelor.core

import rx.Observer
import timber.log.Timber

abstract class AbstractObserver<T> : Observer<T> {

    companion object {
        /**
         * Shared no-op observer that only logs errors, for subscriptions whose results are unused.
         */
        val instance: AbstractObserver<Any> = object : AbstractObserver<Any>() {}
    }

    override fun onError(throwable: Throwable) {
        Timber.e(throwable, "")
    }

    override fun onCompleted() {

    }

    override fun onNext(value: T) {

    }
}
