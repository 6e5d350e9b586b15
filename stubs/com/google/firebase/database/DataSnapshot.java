/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves: an in-process
 * store with only the members this app calls. Not the real client; see README.md.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A copy of a path's value when it was read.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value instanceof Map ? new java.util.TreeMap<String, Object>((Map<String, Object>) value) : value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }

    /**
     * The children in key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot(entry.getKey().toString(), entry.getValue()));
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }
}
