/*
 * Stand-in for the Firebase Realtime Database's GenericTypeIndicator (see FirebaseDatabase):
 * subclassed to name a generic type for DataSnapshot.getValue.
 */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
