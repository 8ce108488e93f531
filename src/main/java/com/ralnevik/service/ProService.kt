/*
 * Keeps a "pro" flag in SharedPreferences and brings it in line with in-app billing through
 * IabService. checkPro collects every purchase into one list and sets the flag from that list.
 * processPurchase only ever sets the flag to true. The class listens for preference changes on
 * itself, so any write of the flag that leaves it true posts a PurchasedEvent on the EventBus.
 * inAppItems and purchaseFlow pass the known SKUs, or a chosen Sku, through to IabService.
 */
package com.ralnevik.service

import android.app.Activity
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.belvelor.iab.IabService
import com.belvelor.iab.PurchaseFlow
import com.ralnevik.event.PurchasedEvent
import org.greenrobot.eventbus.EventBus
import org.solovyev.android.checkout.Purchase
import org.solovyev.android.checkout.Sku
import rx.Observable
import timber.log.Timber
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProService @Inject constructor(
    val iabService: IabService,
    val sp: SharedPreferences,
    val eventBus: EventBus
) : OnSharedPreferenceChangeListener {

  companion object {
    private val Skus = listOf("pro", "pro2", "pro3")
    private val FeaturePro = "feature.pro"
  }

  /**
   * Registration happens once, when the singleton is built. Any later write of the flag, wherever
   * it comes from, reaches onSharedPreferenceChanged.
   */
  init {
    sp.registerOnSharedPreferenceChangeListener(this)
  }

  fun isPro(): Boolean {
    return sp.getBoolean(FeaturePro, false)
  }

  fun setPro(value: Boolean) {
    sp.edit().putBoolean(FeaturePro, value).apply()
  }

  fun checkPro(): Observable<Unit> {
    val observable = iabService.purchases().toList()
        .doOnNext {
          val s = "purchases=" + it
          Timber.d(s)
          // The inner `it` is a single purchase, not the list. A match needs one of the three SKUs
          // in the PURCHASED state, so [pro2 PURCHASED] sets true, while an empty list or only
          // other states sets false.
          val purchase = it.firstOrNull {
            Skus.contains(it.sku) && it.state == Purchase.State.PURCHASED
          }

          // A check that finds no match clears a flag set earlier.
          setPro(purchase != null)
        }
        .map { Unit}

    return observable
  }

  fun inAppItems(): Observable<Sku> {
    val observable = iabService.inAppItems(Skus)
        .doOnNext { Timber.d("skus=$it") }

    return observable
  }

  fun purchaseFlow(activity: Activity, sku: Sku): PurchaseFlow {
    // Each flow gets a fresh random string.
    val s = UUID.randomUUID().toString()
    val purchaseFlow = iabService.purchaseFlow(activity, sku, s)
    return purchaseFlow
  }

  fun processPurchase(purchase: Purchase) {
    Timber.d("processPurchase | purchase=" + purchase)
    if (purchase.state == Purchase.State.PURCHASED) {
      setPro(true)
    }
  }

  override fun onSharedPreferenceChanged(sp: SharedPreferences, key: String) {
    // Only a true value posts, so setPro(false) notifies nobody.
    if (key == FeaturePro) {
      if (isPro()) {
        eventBus.post(PurchasedEvent())
      }
    }
  }
}
