/*
 * Fieldless class, so any two instances carry identical, empty content.
 */
package com.ralnevik.event

class PurchaseLaterCmd
