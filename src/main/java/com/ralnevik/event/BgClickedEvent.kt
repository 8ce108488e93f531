/*
 * Empty marker class with no fields; its type alone is the signal.
 */
package com.ralnevik.event

class BgClickedEvent
