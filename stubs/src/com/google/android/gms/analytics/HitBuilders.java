// Stands in for Google Play services' com.google.android.gms.analytics.HitBuilders: builds hit parameter maps.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HitBuilders {
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> map = new LinkedHashMap<>();
        private final List<Product> products = new ArrayList<>();
        private ProductAction productAction;

        public T set(String key, String value) {
            if (value != null) map.put(key, value);
            return (T) this;
        }

        public T addProduct(Product product) {
            products.add(product);
            return (T) this;
        }

        public T setProductAction(ProductAction action) {
            productAction = action;
            return (T) this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>(map);
            if (productAction != null) hit.putAll(productAction.build());
            for (int i = 0; i < products.size(); i++) hit.putAll(products.get(i).build("&pr" + (i + 1)));
            return hit;
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() { set("&t", "event"); }

        public EventBuilder setCategory(String category) { return set("&ec", category); }
        public EventBuilder setAction(String action) { return set("&ea", action); }
        public EventBuilder setLabel(String label) { return set("&el", label); }
        public EventBuilder setValue(long value) { return set("&ev", Long.toString(value)); }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() { set("&t", "screenview"); }
    }
}
