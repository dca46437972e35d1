// Stand-in for com.google.firebase.database.FirebaseDatabase of Firebase, which no Maven registry
// serves: one in-memory tree for this process, kept in nested maps, in place of the cloud database.
package com.google.firebase.database;

import java.util.HashMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    // Each node is a map from child key to a nested map or a stored value.
    final HashMap<String, Object> root = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
