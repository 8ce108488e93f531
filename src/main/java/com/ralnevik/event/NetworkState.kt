/*
 * Holds the current connection kind as three singleton states and relays updates through one
 * shared BehaviorSubject.
 */
package com.ralnevik.event

import rx.Observable
import rx.subjects.BehaviorSubject

sealed class NetworkState(val value: Int) {
    object Disconnected : NetworkState(0)
    object Mobile : NetworkState(1)
    object Wifi : NetworkState(2)

    override fun toString() = when (this) {
        Disconnected -> "Disconnected"
        Mobile -> "Mobile"
        Wifi -> "Wifi"
    }

    companion object {
        /**
         * A new subscriber first gets the latest state, then later changes with repeats dropped;
         * nothing arrives before the first update.
         */
        private val proxy: BehaviorSubject<NetworkState> = BehaviorSubject.create()

        fun update(state: NetworkState) {
            proxy.onNext(state)
        }

        fun observe(): Observable<NetworkState> {
            return proxy.distinctUntilChanged()
        }
    }
}
