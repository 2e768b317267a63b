/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference (see FirebaseDatabase).
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path.replaceAll("^/+|/+$", ""), null, null, null);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path + "/" + child);
    }

    public DatabaseReference push() {
        return child(database.pushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : key();
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        // The returned task is already complete, whereas the real client completes it only once
        // the server has accepted the write.
        return Tasks.forResult(null);
    }

    /**
     * Priorities are not kept: queries here order by a child, never by priority.
     */
    public Task<Void> setValue(Object value, Object priority) {
        return setValue(value);
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value, null, listener);
    }

    public void setValue(Object value, Object priority, final CompletionListener listener) {
        setValue(value);
        addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                listener.onComplete(null, DatabaseReference.this);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
