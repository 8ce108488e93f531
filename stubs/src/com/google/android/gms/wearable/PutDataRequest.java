// Stands in for Google Play services' com.google.android.gms.wearable.PutDataRequest: a path and data map to put.
package com.google.android.gms.wearable;

public class PutDataRequest {
    final String path;
    final DataMap dataMap = new DataMap();
    private final boolean urgent;

    PutDataRequest(String path, DataMap dataMap, boolean urgent) {
        this.path = path;
        this.dataMap.putAll(dataMap);
        this.urgent = urgent;
    }

    public boolean isUrgent() { return urgent; }
}
