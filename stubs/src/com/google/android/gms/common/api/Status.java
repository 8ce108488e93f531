// Stands in for Google Play services' com.google.android.gms.common.api.Status: a call's status code.
package com.google.android.gms.common.api;

public final class Status {
    public static final int SUCCESS = 0;
    public static final int API_NOT_CONNECTED = 17;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }
    public boolean isSuccess() { return statusCode == SUCCESS; }
}
