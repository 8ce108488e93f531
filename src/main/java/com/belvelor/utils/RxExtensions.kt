/*
 * Runs an Observable's subscription on the io or computation scheduler and delivers its items on
 * the Android main thread. The four public functions only pick the scheduler and delegate to the
 * two private helpers.
 */
package com.belvelor.utils

import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T> Observable<T>.asyncIo(): Observable<T> {
    return async(Schedulers.io())
}

fun <T> Observable<T>.asyncComputation(): Observable<T> {
    return async(Schedulers.computation())
}

fun <T, E> Observable<T>.safeAsyncIo(lp: LifecycleProvider<E>): Observable<T> {
    return safeAsync(lp, Schedulers.io())
}

fun <T, E> Observable<T>.safeAsyncComputation(lp: LifecycleProvider<E>): Observable<T> {
    return safeAsync(lp, Schedulers.computation())
}

private fun <T> Observable<T>.async(s: Scheduler): Observable<T> {
    return subscribeOn(s).observeOn(AndroidSchedulers.mainThread())
}

/**
 * Builds the same chain as async, then applies bindToLifecycle(lp) after observeOn, which ties the
 * stream to lp's lifecycle.
 */
private fun <T, E> Observable<T>.safeAsync(lp: LifecycleProvider<E>, s: Scheduler): Observable<T> {
    return subscribeOn(s).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(lp)
}
