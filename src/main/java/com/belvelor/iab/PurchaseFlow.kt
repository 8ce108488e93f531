/*
 * Handles one purchase of one SKU from an Activity. Construction creates and starts an
 * activity-scoped Checkout. purchase() starts the flow and emits the resulting Purchase once the
 * activity passes its results through activityResultHandler. dispose() stops that Checkout.
 */
package com.belvelor.iab

import android.app.Activity
import org.solovyev.android.checkout.Billing
import org.solovyev.android.checkout.Checkout
import org.solovyev.android.checkout.Purchase
import org.solovyev.android.checkout.RequestListener
import org.solovyev.android.checkout.Sku
import rx.Emitter
import rx.Observable

class PurchaseFlow(
    billing: Billing,
    activity: Activity,
    val sku: Sku,
    val payload: String
) {
    private val activityCheckout = Checkout.forActivity(activity, billing)

    fun purchase(): Observable<Purchase> {
        return Observable.create<Purchase>({ emitter ->
            activityCheckout.startPurchaseFlow(sku, payload, object : RequestListener<Purchase> {
                override fun onSuccess(result: Purchase) {
                    emitter.onNext(result)
                    emitter.onCompleted()
                }

                override fun onError(response: Int, ex: Exception) {
                    emitter.onError(ex)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }

    val activityResultHandler: onActivityResult =
        { requestCode, responseCode, intent ->
            activityCheckout.onActivityResult(requestCode, responseCode, intent)
        }

    fun dispose() {
        activityCheckout.stop()
    }

    /**
     * Property initialisers run in textual order before this block, so activityCheckout already
     * exists when start() is called.
     */
    init {
        activityCheckout.start()
    }
}
