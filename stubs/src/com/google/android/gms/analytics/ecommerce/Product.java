// Stands in for Google Play services' com.google.android.gms.analytics.ecommerce.Product: a product's hit fields.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public Product setId(String id) { fields.put("id", id); return this; }
    public Product setName(String name) { fields.put("nm", name); return this; }
    public Product setCategory(String category) { fields.put("ca", category); return this; }

    public Map<String, String> build(String prefix) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) map.put(prefix + e.getKey(), e.getValue());
        return map;
    }
}
