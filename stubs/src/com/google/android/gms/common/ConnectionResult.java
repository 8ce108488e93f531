// Stands in for Google Play services' com.google.android.gms.common.ConnectionResult: the outcome of a connect.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() { return errorCode == SUCCESS; }
    public int getErrorCode() { return errorCode; }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + errorCode + "}";
    }
}
