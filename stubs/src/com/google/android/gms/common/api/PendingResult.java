// Stands in for Google Play services' com.google.android.gms.common.api.PendingResult: a call's (already known) result.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() { return result; }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
