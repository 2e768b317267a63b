/*
 * Stand-in for the Firebase Realtime Database's Query (see FirebaseDatabase): a path, optionally
 * ordered by one child and limited to a range of its string values.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final String start;
    private final String end;

    Query(FirebaseDatabase database, String path, String orderBy, String start, String end) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, start, end);
    }

    public Query startAt(String value) {
        return new Query(database, path, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(database, path, orderBy, start, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.register(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(this, listener);
    }

    String key() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    String spec() {
        return path + "?" + orderBy + "," + start + "," + end;
    }

    /**
     * The data at this path; when ordered, only the children whose order value lies in the range.
     */
    Object value() {
        Object value = database.read(path);
        if (orderBy == null) {
            return value;
        }
        // Children keep their stored order, not the order of their child value as in the real
        // client.
        Map<String, Object> inRange = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                Object order = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
                // A child whose order value is missing or not a string is dropped even with no
                // bounds, unlike the real client.
                if (order instanceof String && (start == null || start.compareTo((String) order) <= 0)
                        && (end == null || end.compareTo((String) order) >= 0)) {
                    inRange.put((String) child.getKey(), child.getValue());
                }
            }
        }
        return inRange;
    }
}
