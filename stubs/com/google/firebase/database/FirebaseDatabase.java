/*
 * Stand-in for the Firebase Realtime Database, a server that can't be had here: one in-memory
 * tree in this process. Values are kept as plain maps, lists, strings, numbers and booleans (an
 * object as its bean properties), and listeners hear of changes on the main thread after the call
 * that made them returns, as with the real client.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    /**
     * Unknown properties are skipped silently, where the real client logs a warning for each one.
     */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private static FirebaseDatabase instance;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;
    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized String pushId() {
        // Push keys here are a hex time and a counter, unlike the real client's 20-character keys.
        return String.format("-%011x%08d", System.currentTimeMillis(), ++pushCount);
    }

    /**
     * A copy of the value at path, or null where nothing is stored.
     */
    synchronized Object read(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return MAPPER.convertValue(node, Object.class);
    }

    /**
     * Stores a copy of value at path (null removes it), then tells every listener whose data changed.
     */
    synchronized void write(String path, Object value) {
        root = put(root, path.split("/"), 0, MAPPER.convertValue(value, Object.class));
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.refresh();
        }
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) {
            return value;
        }
        if (keys[index].isEmpty()) {
            return put(node, keys, index + 1, value);
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<String, Object>();
        Object child = put(map.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            map.remove(keys[index]);
        } else {
            map.put(keys[index], child);
        }
        // Empty nodes do not exist in the database.
        return map.isEmpty() ? null : map;
    }

    synchronized void register(Query query, Object listener, boolean single) {
        Registration registration = new Registration(query, listener, single);
        if (!single) {
            registrations.add(registration);
        }
        registration.refresh();
    }

    synchronized void unregister(Query query, Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.query.spec().equals(query.spec())) {
                registrations.remove(registration);
            }
        }
    }

    /**
     * One listener on one query; remembers what it was last told, so that it hears only changes.
     */
    private class Registration {
        final Query query;
        final Object listener;
        final boolean single;
        Object last;
        boolean told;

        Registration(Query query, Object listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }

        @SuppressWarnings("unchecked")
        void refresh() {
            final Object value = query.value();
            // onCancelled is never called, since nothing here can refuse a read as the real
            // server's rules can.
            if (listener instanceof ValueEventListener) {
                if (!told || !Objects.equals(value, last)) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            ((ValueEventListener) listener).onDataChange(new DataSnapshot(query.key(), value));
                        }
                    });
                }
            } else {
                final ChildEventListener childListener = (ChildEventListener) listener;
                Map<String, Object> before = last instanceof Map ? (Map<String, Object>) last : Collections.<String, Object>emptyMap();
                final Map<String, Object> now = value instanceof Map ? (Map<String, Object>) value : Collections.<String, Object>emptyMap();
                for (final Map.Entry<String, Object> child : before.entrySet()) {
                    if (!now.containsKey(child.getKey())) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                childListener.onChildRemoved(new DataSnapshot(child.getKey(), child.getValue()));
                            }
                        });
                    }
                }
                for (final Map.Entry<String, Object> child : now.entrySet()) {
                    final boolean added = !before.containsKey(child.getKey());
                    if (added || !child.getValue().equals(before.get(child.getKey()))) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                                if (added) {
                                    // previousChildName is always null here, where the real client
                                    // passes the key of the sibling before it; onChildMoved is
                                    // never fired.
                                    childListener.onChildAdded(snapshot, null);
                                } else {
                                    childListener.onChildChanged(snapshot, null);
                                }
                            }
                        });
                    }
                }
            }
            last = value;
            told = true;
        }

        /**
         * Posts the event to the main thread; a listener removed before then does not hear it.
         */
        void deliver(final Runnable event) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    boolean active;
                    synchronized (FirebaseDatabase.this) {
                        active = single || registrations.contains(Registration.this);
                    }
                    if (active) {
                        event.run();
                    }
                }
            });
        }
    }
}
