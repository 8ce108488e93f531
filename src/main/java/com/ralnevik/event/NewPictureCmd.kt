/*
 * Defines three picture commands as singletons, and a shared PublishSubject through which random,
 * background and reload send them to observers.
 */
package com.ralnevik.event

import rx.Observable
import rx.subjects.PublishSubject

sealed class NewPictureCmd {
    object Random : NewPictureCmd()
    object Background : NewPictureCmd()
    object Reload : NewPictureCmd()

    override fun toString() = when (this) {
        Random -> "Random"
        Background -> "Background"
        Reload -> "Reload"
    }

    companion object {
        /**
         * Unlike a BehaviorSubject, this subject replays nothing, so a command sent before someone
         * subscribes never reaches that subscriber.
         */
        private val proxy: PublishSubject<NewPictureCmd> = PublishSubject.create()

        fun random() {
            proxy.onNext(Random)
        }

        fun background() {
            proxy.onNext(Background)
        }

        fun reload() {
            proxy.onNext(Reload)
        }

        fun observe(): Observable<NewPictureCmd> {
            return proxy.serialize()
        }
    }
}
