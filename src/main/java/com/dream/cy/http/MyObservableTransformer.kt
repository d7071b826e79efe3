/*
 * Moves subscription work onto the IO scheduler and delivers emissions on the Android main thread;
 * callers apply it with compose() before subscribing.
 */
package com.dream.cy.http

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyObservableTransformer<T>:ObservableTransformer<T,T>{
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.single())
                .doOnSubscribe {
                }
                .observeOn(AndroidSchedulers.mainThread())

    }
}
