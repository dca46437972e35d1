// Stand-in for com.google.firebase.database.DatabaseError of Firebase, which no Maven registry
// serves. The in-memory tree never fails, so onComplete always gets null for it.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
