/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): a copy of the
 * data at one key, read back into the type asked for.
 */
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Small whole numbers are Integer here; Firebase gives Long.
     */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.MAPPER.convertValue(value, valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        ParameterizedType type = (ParameterizedType) typeIndicator.getClass().getGenericSuperclass();
        return FirebaseDatabase.MAPPER.convertValue(value,
                FirebaseDatabase.MAPPER.getTypeFactory().constructType(type.getActualTypeArguments()[0]));
    }
}
