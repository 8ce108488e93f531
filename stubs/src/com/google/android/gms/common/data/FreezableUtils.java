// Stands in for Google Play services' com.google.android.gms.common.data.FreezableUtils: copies a buffer into a list.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {
    public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
        ArrayList<T> list = new ArrayList<>();
        for (T t : iterable) list.add(t);
        return list;
    }
}
