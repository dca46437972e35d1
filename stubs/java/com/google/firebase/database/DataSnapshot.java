// Stand-in for com.google.firebase.database.DataSnapshot of Firebase, which no Maven registry
// serves. The app's onComplete handler takes one but reads nothing from it.
package com.google.firebase.database;

public class DataSnapshot {

    DataSnapshot() {
    }
}
