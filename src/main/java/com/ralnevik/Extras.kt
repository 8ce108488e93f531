package com.ralnevik

interface Extras {
    /**
     * This is an instance method, so only a class implementing Extras can read this key.
     */
    fun getSourceId() = "com.ralnevik.extra.SourceId"
}
