// Stands in for Google Play services' com.google.android.gms.wearable.DataApi: a data layer keeping every put item and asset.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataApi {
    public static final String NODE = "local";

    private static final List<DataItem> ITEMS = new ArrayList<>();
    private static final Map<String, byte[]> ASSETS = new HashMap<>();

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        if (!client.isConnected()) return new PendingResult<>(new DataItemResult(new Status(Status.API_NOT_CONNECTED), null));
        DataItem item = new DataItem(new Uri.Builder().scheme("wear").authority(NODE).path(request.path).build(), request.dataMap);
        synchronized (ITEMS) {
            for (Object v : item.dataMap.map.values()) {
                if (v instanceof Asset) ASSETS.put(((Asset) v).getDigest(), ((Asset) v).getData());
            }
            // Each put is appended, so a path put twice is listed twice; the real data layer keeps
            // one item per URI and tells listeners of the change, which nothing here does.
            ITEMS.add(item);
        }
        return new PendingResult<>(new DataItemResult(new Status(Status.SUCCESS), item));
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
        if (!client.isConnected()) return new PendingResult<>(new GetFdForAssetResult(new Status(Status.API_NOT_CONNECTED), null));
        byte[] data;
        synchronized (ITEMS) {
            data = ASSETS.get(asset.getDigest());
        }
        return new PendingResult<>(new GetFdForAssetResult(new Status(Status.SUCCESS), data == null ? null : new ByteArrayInputStream(data)));
    }

    /** Every item put so far, oldest first. */
    public static List<DataItem> items() {
        synchronized (ITEMS) {
            return new ArrayList<>(ITEMS);
        }
    }

    public static class DataItemResult {
        private final Status status;
        private final DataItem dataItem;

        DataItemResult(Status status, DataItem dataItem) {
            this.status = status;
            this.dataItem = dataItem;
        }

        public Status getStatus() { return status; }
        public DataItem getDataItem() { return dataItem; }
    }

    public static class GetFdForAssetResult {
        private final Status status;
        private final InputStream inputStream;

        GetFdForAssetResult(Status status, InputStream inputStream) {
            this.status = status;
            this.inputStream = inputStream;
        }

        public Status getStatus() { return status; }
        public InputStream getInputStream() { return inputStream; }
    }
}
