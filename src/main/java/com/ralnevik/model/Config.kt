/*
 * Immutable app configuration with a single flag, tshirtEnabled, which is off by default.
 */
package com.ralnevik.model

data class Config(val tshirtEnabled: Boolean = false)
