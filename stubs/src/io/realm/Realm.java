// Stands in for Realm's io.realm.Realm: objects kept per class by @PrimaryKey, saved under files/realm.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {
    private static File dir;
    private Map<Class<?>, Map<Object, RealmObject>> pending;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "realm");
    }

    /**
     * Each call returns a new instance with its own transaction state, unlike Realm, which reuses
     * one cached instance per thread.
     */
    public static Realm getDefaultInstance() {
        if (dir == null) throw new IllegalStateException("Call Realm.init(Context) first");
        return new Realm();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> cls) {
        Map<Object, RealmObject> table = pending != null && pending.containsKey(cls) ? pending.get(cls) : load(cls);
        return new RealmQuery<>((Collection<E>) table.values());
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object);
    }

    /**
     * Unlike Realm, which returns a managed object whose later edits inside a transaction are
     * saved, this stub returns a detached copy; an object without a primary key is stored under
     * the table's current size.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        Object key = key(object);
        Map<Object, RealmObject> table = writable(object.getClass());
        if (key != null && table.containsKey(key)) throw new IllegalArgumentException("Primary key value already exists: " + key);
        E stored = copy(object);
        table.put(key != null ? key : table.size(), stored);
        return stored;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Object key = key(object);
        if (key == null) throw new IllegalArgumentException(object.getClass().getName() + " has no primary key");
        E stored = copy(object);
        writable(object.getClass()).put(key, stored);
        return stored;
    }

    public void beginTransaction() {
        if (pending != null) throw new IllegalStateException("The Realm is already in a write transaction");
        pending = new HashMap<>();
    }

    public void commitTransaction() {
        if (pending == null) throw new IllegalStateException("Not in a write transaction");
        for (Map.Entry<Class<?>, Map<Object, RealmObject>> e : pending.entrySet()) save(e.getKey(), e.getValue());
        pending = null;
    }

    public void cancelTransaction() {
        pending = null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    private Map<Object, RealmObject> writable(Class<?> cls) {
        if (pending == null) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        return pending.computeIfAbsent(cls, Realm::load);
    }

    private static File file(Class<?> cls) {
        return new File(dir, cls.getName() + ".ser");
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<Object, RealmObject> load(Class<?> cls) {
        File f = file(cls);
        if (!f.exists()) return new LinkedHashMap<>();
        try (InputStream in = new FileInputStream(f)) {
            return (Map<Object, RealmObject>) read(in);
        } catch (IOException | ClassNotFoundException e) {
            return new LinkedHashMap<>();
        }
    }

    private static synchronized void save(Class<?> cls, Map<Object, RealmObject> table) {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file(cls))) {
            out.write(bytes(table));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T object) {
        try {
            return (T) read(new ByteArrayInputStream(bytes(object)));
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static Object read(InputStream in) throws IOException, ClassNotFoundException {
        return new ObjectInputStream(in).readObject();
    }

    private static Object key(Object object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) return get(object, f.getName());
            }
        }
        return null;
    }

    static Object get(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + fieldName);
    }
}
