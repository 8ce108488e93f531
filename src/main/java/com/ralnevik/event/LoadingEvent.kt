/*
 * Object declaration, so every reference shares one instance with no state.
 */
package com.ralnevik.event

object LoadingEvent
