/*
 * An RxJava action that writes one info log line whenever it is invoked, ignoring the Boolean
 * result it receives.
 */
package com.ralnevik

import rx.functions.Action1

import timber.log.Timber

object ScreenSizeLogger : Action1<Boolean> {
    override fun call(result: Boolean?) {
        Timber.i("Send screen size called.")
    }
}
