/*
 * Extensions that run an Rx stream's subscription on the IO scheduler, deliver results on the
 * Android main thread, and end the stream with a lifecycle. Two overloads bind to a
 * LifecycleProvider through bindToLifecycle; the other two bind to a View through
 * RxLifecycleAndroid.bindView. The Single variants need forSingle so the view binding fits Single.
 */
package com.belvelor.core

import android.view.View

import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.RxLifecycleAndroid
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The stream ends at the lifecycle event that bindToLifecycle pairs with the provider's current
 * state.
 */
fun <T, E> Observable<T>.safeAsyncIo(provider: LifecycleProvider<E>): Observable<T> = this
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .bindToLifecycle(provider)

fun <T, E> Single<T>.safeAsyncIo(provider: LifecycleProvider<E>): Single<T> = this
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .bindToLifecycle(provider)

/**
 * Ends the stream once the view is detached from its window.
 */
fun<T> Observable<T>.safeAsyncIo(view: View): Observable<T> = this
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(RxLifecycleAndroid.bindView<T>(view))

fun<T> Single<T>.safeAsyncIo(view: View): Single<T> = this
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(RxLifecycleAndroid.bindView<T>(view).forSingle())
