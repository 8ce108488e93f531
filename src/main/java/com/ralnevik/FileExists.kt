/*
 * A reusable predicate that reports whether a given file exists, delegating every invocation to
 * File.exists.
 */
package com.ralnevik

import java.io.File

object FileExists : (File) -> Boolean by File::exists {
}
