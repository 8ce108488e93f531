package com.belvelor.utils;

import java.io.Closeable;
import java.io.IOException;

public final class JavaUtils {

	/** Closes c, ignoring null and any IOException. */
	public static void safeClose(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
