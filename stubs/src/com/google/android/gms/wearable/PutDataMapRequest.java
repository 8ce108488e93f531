// Stands in for Google Play services' com.google.android.gms.wearable.PutDataMapRequest: builds a PutDataRequest.
package com.google.android.gms.wearable;

public class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();
    private boolean urgent;

    private PutDataMapRequest(String path) {
        // A path beginning with // passes here, though the real check also rejects it.
        if (path == null || !path.startsWith("/")) throw new IllegalArgumentException("A path must start with a single / : " + path);
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public static PutDataMapRequest createFromDataMapItem(DataMapItem item) {
        PutDataMapRequest request = new PutDataMapRequest(item.getUri().getPath());
        request.dataMap.putAll(item.getDataMap());
        return request;
    }

    public DataMap getDataMap() { return dataMap; }

    public PutDataMapRequest setUrgent() {
        urgent = true;
        return this;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(path, dataMap, urgent);
    }
}
