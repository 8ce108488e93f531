/*
 * Carries no data; instances differ only by identity, not by content.
 */
package com.ralnevik.event

class ClosePurchaseCmd
