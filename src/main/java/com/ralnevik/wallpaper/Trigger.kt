/*
 * Immutable pairing of a new-picture command with a network state.
 */
package com.ralnevik.wallpaper

import com.ralnevik.event.NetworkState
import com.ralnevik.event.NewPictureCmd

data class Trigger(val cmd: NewPictureCmd, val state: NetworkState)
