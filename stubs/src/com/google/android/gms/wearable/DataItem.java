// Stands in for Google Play services' com.google.android.gms.wearable.DataItem: a put item's uri and data map.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final Uri uri;
    final DataMap dataMap = new DataMap();

    public DataItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap.putAll(dataMap);
    }

    public Uri getUri() { return uri; }
}
