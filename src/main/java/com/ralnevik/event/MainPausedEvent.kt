/*
 * Empty class; each construction yields a distinct instance without any data.
 */
package com.ralnevik.event

class MainPausedEvent
