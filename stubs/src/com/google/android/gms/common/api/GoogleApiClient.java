// Stands in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: a client that always connects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleApiClient {
    private final List<ConnectionCallbacks> callbacks;
    private volatile boolean connected;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = callbacks;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public void connect() {
        if (connected) return;
        connected = true;
        // Callbacks run at once inside connect(), with a null hint; the real client connects
        // asynchronously and calls onConnected later.
        for (ConnectionCallbacks c : callbacks) c.onConnected(null);
    }

    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        connect();
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public boolean isConnected() { return connected; }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) { apis.add(api); return this; }
        public Builder addConnectionCallbacks(ConnectionCallbacks c) { callbacks.add(c); return this; }
        /**
         * The listener is dropped, as this client never fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { return this; }

        public GoogleApiClient build() {
            if (apis.isEmpty()) throw new IllegalStateException("must call addApi() to add at least one API");
            return new GoogleApiClient(callbacks);
        }
    }
}
