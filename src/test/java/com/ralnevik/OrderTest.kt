package com.ralnevik

import android.widget.EditText
import com.belvelor.view.widget.RoundedCornerDrawable
import com.ralnevik.android.fragment.OrderFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    @Test
    fun tshirtOrder_previewSubscribeAndErrors() {
        // Blur and Pixel read pixels, which Robolectric's legacy bitmaps (the mode on Arm and x86) lack.
        graph().preferences.edit().putString("settings.effect.Preview", "Normal").commit()
        val controller = startMain()
        val activity = controller.get()
        val menu = activity.toolbar.menu
        idleUntil("order item from the served config") { menu.findItem(R.id.menu_order)?.isVisible == true }
        menu.performIdentifierAction(R.id.menu_order, 0)
        idleUntil("order screen") { activity.shown() is OrderFragment }
        val order = activity.shown() as OrderFragment
        idleUntil("shirt preview") { order.shirtImage.drawable is RoundedCornerDrawable }

        val email = order.view!!.findViewById<EditText>(R.id.et_order_email)
        val subscribe = order.subscribeText
        fun info() = activity.infoText.text.toString()
        // Butterknife ignores a click until the previous one's re-enable runs on the main looper.
        fun tap() = idleUntil("tap") { subscribe.isEnabled }.also { subscribe.performClick() }

        email.setText("not an email")
        tap()
        assertEquals(activity.getString(R.string.order_email_error), info())

        StubServers.stop()
        try {
            email.setText("shirt@mail.example")
            tap()
            idleUntil("network error") { info() == activity.getString(R.string.order_network_error) }
        } finally {
            StubServers.start()
        }
        assertTrue(subscribe.isEnabled)

        tap()
        idleUntil("confirmation") { info() == activity.getString(R.string.order_subscribe_confirm) }
        assertTrue(StubServers.subscriptions().contains("shirt@mail.example"))
        idleUntil("order screen closed") { activity.shown() !is OrderFragment }

        // A picture that can't be fetched leaves the shirt preview empty and the app running.
        File(activity.bitmapService.ralnevikService.ctx.cacheDir, "ralnevik").deleteRecursively()
        StubServers.stop()
        // As on a phone, an exception nothing handles on the main thread ends the app.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw e }
        try {
            menu.performIdentifierAction(R.id.menu_order, 0)
            idleUntil("order screen") { activity.shown() is OrderFragment }
            repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
            assertNull((activity.shown() as OrderFragment).shirtImage.drawable)
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
            StubServers.start()
        }
        controller.pause().stop().destroy()
    }
}
