// Stands in for Fabric's io.fabric.sdk.android.Fabric (crash reporting set-up): accepts the kits and does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
