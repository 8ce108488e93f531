// Stands in for Realm's io.realm.RealmQuery: filters a class's stored objects by field value.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final List<E> results;

    RealmQuery(Collection<E> objects) {
        results = new ArrayList<>(objects);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        results.removeIf(o -> !Objects.equals(Realm.get(o, fieldName), value));
        return this;
    }

    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }
}
