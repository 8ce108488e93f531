// Stands in for Google Play services' com.google.android.gms.wearable.DataMapItem: a DataItem read as a DataMap.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataMapItem {
    private final Uri uri;
    private final DataMap dataMap = new DataMap();

    private DataMapItem(DataItem item) {
        uri = item.getUri();
        dataMap.putAll(item.dataMap);
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item);
    }

    public Uri getUri() { return uri; }
    public DataMap getDataMap() { return dataMap; }
}
