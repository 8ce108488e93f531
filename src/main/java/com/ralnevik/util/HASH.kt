package com.ralnevik.util

import java.security.MessageDigest

object HASH {
    /**
     * Lowercase hex SHA-1 of the UTF-8 bytes, e.g. "abc" gives "a9993e36...".
     */
    fun sha1(text: String): String = MessageDigest.getInstance("SHA-1")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
