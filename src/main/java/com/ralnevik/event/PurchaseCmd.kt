/*
 * Data class wrapping a checkout Sku; equality and hashing compare that sku.
 */
package com.ralnevik.event

import org.solovyev.android.checkout.Sku

data class PurchaseCmd(val sku: Sku)
