/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves: an in-process
 * store with only the members this app calls. Not the real client; see README.md.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * A path of the store.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, 0);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public Query orderByChild(String name) {
        return new Query(database, path, name, 0);
    }

    /**
     * Stores a map, a leaf, or an object's public fields; null fields are left out, and
     * ServerValue.TIMESTAMP becomes the store's time.
     */
    public void setValue(Object value) {
        database.set(path, toStored(value));
    }

    public void removeValue() {
        database.set(path, null);
    }

    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
            return value;
        if (value == ServerValue.TIMESTAMP)
            return System.currentTimeMillis();
        Map<String, Object> stored = new TreeMap<String, Object>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                    stored.put(entry.getKey().toString(), toStored(entry.getValue()));
            } else {
                for (Field field : value.getClass().getFields())
                    if (!Modifier.isStatic(field.getModifiers()))
                        stored.put(field.getName(), toStored(field.get(value)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        stored.values().removeIf(v -> v == null);
        return stored.isEmpty() ? null : stored;
    }
}
