/*
 * Empty marker type; constructing it needs no arguments and stores nothing.
 */
package com.ralnevik.event

class SaveSettingsCmd
