// Stands in for Google Play services' com.google.android.gms.wearable.DataMap: a typed key-value map.
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataMap {
    final Map<String, Object> map = new LinkedHashMap<>();

    public void putAll(DataMap dataMap) { map.putAll(dataMap.map); }
    public void putInt(String key, int value) { map.put(key, value); }
    public void putLong(String key, long value) { map.put(key, value); }
    public void putAsset(String key, Asset value) { map.put(key, value); }

    public int getInt(String key) {
        Object v = map.get(key);
        return v instanceof Integer ? (Integer) v : 0;
    }

    public Asset getAsset(String key) {
        Object v = map.get(key);
        return v instanceof Asset ? (Asset) v : null;
    }
}
