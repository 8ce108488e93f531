/*
 * Dagger module that builds the in-app billing objects. provideBilling reads the public key from a
 * raw resource and places it in a Billing configuration. provideCheckout wraps that singleton
 * Billing in an application-wide Checkout, which is started before it is handed out.
 */
package com.belvelor.iab

import android.content.Context
import dagger.Module
import dagger.Provides
import it.sephiroth.android.library.exif2.ExifInterface
import javax.inject.Named
import javax.inject.Singleton
import org.solovyev.android.checkout.Billing
import org.solovyev.android.checkout.Checkout
import kotlin.text.Charsets

@Module
class IabModule(val ctx: Context) {

    @Provides
    @Singleton
    fun provideBilling(@Named("iab") resId: Int): Billing {
        // The public key is kept in an EXIF tag of a raw resource, after an 8-character prefix
        val ei = ExifInterface()
        ei.readExif(ctx.resources.openRawResource(resId), 4)
        val tag = ei.getTag(168582)
        // Both !! throw a NullPointerException if the tag is missing or has no byte value, so the
        // Billing singleton cannot be created.
        val s = String(tag!!.valueAsBytes!!, Charsets.US_ASCII)
        // Throws if the decoded string has fewer than 8 characters.
        val liveKey = s.subSequence(8, s.length).toString()
        return Billing(ctx, object : Billing.DefaultConfiguration() {
            override fun getPublicKey() = liveKey
        })
    }

    @Provides
    @Named("app")
    @Singleton
    fun provideCheckout(billing: Billing) = Checkout.forApplication(billing)!!.apply { start() }

}
