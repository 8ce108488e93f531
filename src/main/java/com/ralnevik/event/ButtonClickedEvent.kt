/*
 * Four subclasses without data; a when over them needs no else branch.
 */
package com.ralnevik.event

sealed class ButtonClickedEvent {
    class Sources : ButtonClickedEvent()
    class Filters : ButtonClickedEvent()
    class Share(): ButtonClickedEvent()
    class Save(): ButtonClickedEvent()
}
