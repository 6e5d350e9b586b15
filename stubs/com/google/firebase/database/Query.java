/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves: an in-process
 * store with only the members this app calls. Not the real client; see README.md.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The children of a path, in key order or by a child's value, the first limit of them. Listeners
 * are called on the main looper, as the real client does.
 */
public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderByChild;
    private final int limit;

    Query(FirebaseDatabase database, String path, String orderByChild, int limit) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.limit = limit;
    }

    public Query limitToFirst(int limit) {
        return new Query(database, path, orderByChild, limit);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Registration registration = new Registration(listener);
        synchronized (database) {
            database.registrations.add(registration);
            registration.refresh();
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        synchronized (database) {
            for (Registration registration : new ArrayList<Registration>(database.registrations))
                if (registration.listener == listener)
                    database.registrations.remove(registration);
        }
    }

    /**
     * Tells the listener once of the value now: a path's whole value, or a limited query's window.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Map<String, Object> window = new LinkedHashMap<String, Object>();
        for (DataSnapshot child : window())
            window.put(child.getKey(), child.getValue());
        final DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), limit > 0 ? window : database.get(path));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The children this query shows now, in its order.
     */
    List<DataSnapshot> window() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        for (DataSnapshot child : new DataSnapshot(path, database.get(path)).getChildren())
            children.add(child);
        if (orderByChild != null) {
            Collections.sort(children, new Comparator<DataSnapshot>() {
                @Override
                public int compare(DataSnapshot a, DataSnapshot b) {
                    Object x = a.child(orderByChild).getValue(), y = b.child(orderByChild).getValue();
                    if (x == null || y == null)
                        return x == y ? 0 : x == null ? -1 : 1;
                    if (x instanceof Number && y instanceof Number)
                        return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                    return x.toString().compareTo(y.toString());
                }
            });
        }
        return limit > 0 && children.size() > limit ? children.subList(0, limit) : children;
    }

    /**
     * A child listener and the children it was last told of: each change of the store tells it
     * what came into its window, what changed and what left.
     */
    class Registration {
        final ChildEventListener listener;
        private Map<String, Object> shown = new LinkedHashMap<String, Object>();

        Registration(ChildEventListener listener) {
            this.listener = listener;
        }

        void refresh() {
            Map<String, Object> now = new LinkedHashMap<String, Object>();
            String previous = null;
            for (final DataSnapshot child : window()) {
                final String previousKey = previous;
                if (!shown.containsKey(child.getKey()))
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onChildAdded(child, previousKey);
                        }
                    });
                else if (!shown.get(child.getKey()).equals(child.getValue()))
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onChildChanged(child, previousKey);
                        }
                    });
                now.put(child.getKey(), child.getValue());
                previous = child.getKey();
            }
            for (final Map.Entry<String, Object> old : shown.entrySet())
                if (!now.containsKey(old.getKey()))
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onChildRemoved(new DataSnapshot(old.getKey(), old.getValue()));
                        }
                    });
            shown = now;
        }
    }
}
