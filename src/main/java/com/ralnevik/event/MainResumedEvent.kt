/*
 * Marker type with no members, so only its class identifies it.
 */
package com.ralnevik.event

class MainResumedEvent
