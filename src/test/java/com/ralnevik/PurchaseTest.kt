/*
 * Checks the purchase screen and ProService against the billing stub. The first test expects three
 * price rows, highest first. Buying there ends in a billing-unavailable dialog and leaves pro
 * false. The second expects the start-up check to clear a stored pro flag that no purchase backs.
 * Purchases built from JSON are then fed straight to processPurchase, and only the PURCHASED state
 * sets pro.
 */
package com.ralnevik

import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.TextView
import com.ralnevik.android.fragment.PurchaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.solovyev.android.checkout.Purchase

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    @Test
    fun purchase_pricesHighestFirstAndDeclinedBuyShowsError() {
        val controller = startMain()
        val activity = controller.get()
        activity.toolbar.menu.performIdentifierAction(R.id.menu_purchase, 0)
        idleUntil("purchase screen") { activity.shown() is PurchaseFragment }
        val rows = (activity.shown() as PurchaseFragment).pricesLayout
        idleUntil("price rows") { rows.childCount == 3 }
        // Each row's first child is a TextView; the price is its text up to the first space.
        val prices = (0 until 3).map { ((rows.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.split(" ")[0] }
        assertEquals(listOf("$9.99", "$4.99", "$1.99"), prices)

        // Tapping the highest-priced row ends in an error dialog.
        rows.getChildAt(0).performClick()
        idleUntil("billing error dialog") { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertEquals(activity.getString(R.string.purchase_error_billing_unavailable), message.toString())
        assertFalse(activity.preferences.getBoolean("feature.pro", false))
        controller.pause().stop().destroy()
    }

    private fun purchase(sku: String, state: Purchase.State): Purchase {
        // purchaseState takes the state's numeric id, so each State maps to the value
        // processPurchase reads.
        val json = """{"productId":"$sku","orderId":"o","packageName":"com.ralnevik.wllppr","purchaseTime":1,""" +
            """"purchaseState":${state.id},"developerPayload":"p","purchaseToken":"t"}"""
        // The (String, String) constructor is not public, so reflection makes it accessible; the
        // second argument is empty.
        return Purchase::class.java.getDeclaredConstructor(String::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(json, "")
    }

    @Test
    fun proService_startupCheckClearsUnbackedPro_onlyPurchasedStateMakesPro() {
        val controller = startMain(pro = true)
        try {
            val activity = controller.get()
            val sp = activity.preferences
            // Start-up check: the billing host holds no purchase, so the stored flag is cleared.
            idleUntil("start-up pro check") { !sp.getBoolean("feature.pro", true) }
            // Cancelled, refunded and expired purchases each leave pro false.
            for (state in listOf(Purchase.State.CANCELLED, Purchase.State.REFUNDED, Purchase.State.EXPIRED)) {
                activity.proService.processPurchase(purchase("pro", state))
                assertFalse(state.name, sp.getBoolean("feature.pro", false))
            }
            // A PURCHASED state, here on another sku, sets pro and shows the purchase toast.
            activity.proService.processPurchase(purchase("pro2", Purchase.State.PURCHASED))
            assertTrue(sp.getBoolean("feature.pro", false))
            idleUntil("purchased toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.purchase_toast) }
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
