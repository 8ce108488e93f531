// Stands in for Google Play services' com.google.android.gms.wearable.DataEvent: a changed or deleted item.
package com.google.android.gms.wearable;

public class DataEvent {
    public static final int TYPE_CHANGED = 1;
    public static final int TYPE_DELETED = 2;

    private final int type;
    private final DataItem dataItem;

    public DataEvent(int type, DataItem dataItem) {
        this.type = type;
        this.dataItem = dataItem;
    }

    public int getType() { return type; }
    public DataItem getDataItem() { return dataItem; }
}
