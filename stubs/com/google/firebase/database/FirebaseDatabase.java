/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves: an in-process
 * store with only the members this app calls. Not the real client; see README.md.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The store: one tree of maps (children in key order) and leaves, and the listeners on its paths.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> root = new TreeMap<String, Object>();
    final List<Query.Registration> registrations = new ArrayList<Query.Registration>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /**
     * The value at a path: a map of children, a leaf, or null.
     */
    synchronized Object get(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty())
                continue;
            if (!(node instanceof Map))
                return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        String[] keys = path.replaceAll("^/+|/+$", "").split("/+");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null)
                    return;
                next = new TreeMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null)
            node.remove(keys[keys.length - 1]);
        else
            node.put(keys[keys.length - 1], value);
        for (Query.Registration registration : new ArrayList<Query.Registration>(registrations))
            registration.refresh();
    }
}
