/*
 * Outcome type: the single Success object, or a Failure carrying a message.
 */
package com.ralnevik.event

sealed class FinishedEvent {
    object Success : FinishedEvent()
    class Failure(val message: String) : FinishedEvent()
}
