// Stands in for Google Play services' com.google.android.gms.wearable.Wearable: the Wearable API and its data layer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api("Wearable.API");
    public static final DataApi DataApi = new DataApi();
}
