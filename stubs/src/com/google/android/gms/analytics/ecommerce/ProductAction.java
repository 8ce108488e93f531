// Stands in for Google Play services' com.google.android.gms.analytics.ecommerce.ProductAction: a product action's hit fields.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, String> fields = new LinkedHashMap<>();

    public ProductAction(String action) { fields.put("&pa", action); }

    public ProductAction setTransactionId(String transactionId) { fields.put("&ti", transactionId); return this; }

    public Map<String, String> build() { return new LinkedHashMap<>(fields); }
}
