/*
 * Wraps callback-based Checkout and Billing requests in RxJava Observables. SKU and purchase
 * queries go through the shared Checkout inventory; each emits its items and then completes, or
 * fails when billing is unsupported. Unsubscribing cancels a pending inventory load. Purchases are
 * started through a per-activity PurchaseFlow, while consumption goes straight to Billing with the
 * purchase token.
 */
package com.belvelor.iab

import android.app.Activity
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import org.solovyev.android.checkout.Billing
import org.solovyev.android.checkout.Checkout
import org.solovyev.android.checkout.Inventory
import org.solovyev.android.checkout.Purchase
import org.solovyev.android.checkout.RequestListener
import org.solovyev.android.checkout.Sku
import rx.Emitter
import rx.Observable

@Singleton
class IabService @Inject constructor(
    val billing: Billing,
    @Named("app") val checkout: Checkout
) {

    fun inAppItems(skus: List<String>): Observable<Sku> {
        return skus("inapp", skus)
    }

    fun subscriptions(skus: List<String>): Observable<Sku> {
        return skus("subs", skus)
    }

    fun purchases(): Observable<Purchase> {
        return Observable.create<Purchase>({ emitter ->
            val request = Inventory.Request.create().loadAllPurchases()
            val inventory = checkout.loadInventory(request, object : Inventory.Callback {
                override fun onLoaded(products: Inventory.Products) {
                    // If any product type in the inventory is unsupported, the stream fails
                    // without emitting anything. Otherwise the purchases of every product are
                    // emitted in order, followed by completion.
                    products.firstOrNull { !it.supported }.run {
                        if (this == null) {
                            products.forEach { product ->
                                product.purchases.forEach {
                                    emitter.onNext(it)
                                }
                            }
                            emitter.onCompleted()
                        } else {
                            emitter.onError(BillingUnavailable)
                        }
                    }
                }
            })
            // Unsubscribing before onLoaded fires cancels the inventory load.
            emitter.setCancellation { inventory.cancel() }
        }, Emitter.BackpressureMode.BUFFER)
    }

    fun purchaseFlow(activity: Activity, sku: Sku, payload: String): PurchaseFlow {
        return PurchaseFlow(billing, activity, sku, payload)
    }

    /**
     * Consumes the purchase by its token. Success emits a single Unit and completes, and failure
     * passes the exception on without the response code.
     */
    fun revokePurchase(purchase: Purchase): Observable<Unit> =
        Observable.create<Unit>({ emitter ->
            billing.newRequestsBuilder()
                .create()
                .consume(purchase.token, object : RequestListener<Any> {
                    override fun onSuccess(result: Any) {
                        emitter.onNext(Unit)
                        emitter.onCompleted()
                    }

                    override fun onError(response: Int, ex: Exception) {
                        emitter.onError(ex)
                    }
                })
        }, Emitter.BackpressureMode.BUFFER)

    private fun skus(type: String, skus: List<String>): Observable<Sku> {
        return Observable.create<Sku>({ emitter ->
            val request = Inventory.Request.create().loadSkus(type, skus)
            val inventory = checkout.loadInventory(request, object : Inventory.Callback {
                override fun onLoaded(products: Inventory.Products) {
                    // Only the requested type is checked, so support for other types does not
                    // affect this stream.
                    val product = products[type]
                    if (product.supported) {
                        product.skus.forEach {
                            emitter.onNext(it)
                        }
                        emitter.onCompleted()
                    } else {
                        emitter.onError(BillingUnavailable)
                    }
                }
            })
            emitter.setCancellation { inventory.cancel() }
        }, Emitter.BackpressureMode.BUFFER)
    }

    companion object {

        /**
         * A single instance is reused for every unsupported-billing error.
         */
        private val BillingUnavailable = UnsupportedOperationException("In-app billing is not available.")

    }

}
