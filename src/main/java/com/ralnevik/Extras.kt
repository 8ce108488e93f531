package com.ralnevik

interface Extras {
    /**
     * This is an instance member, so only a class implementing Extras can read this key.
     */
    val sourceId get() = "com.ralnevik.extra.SourceId"
}
