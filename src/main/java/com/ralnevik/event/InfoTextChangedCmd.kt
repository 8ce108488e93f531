/*
 * Data class wrapping one string, so two instances are equal when their text matches.
 */
package com.ralnevik.event

data class InfoTextChangedCmd(val text: String)
