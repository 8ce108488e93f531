/*
 * Bare class declaration with no properties, constructor parameters or methods.
 */
package com.ralnevik.event

class PurchasedEvent
