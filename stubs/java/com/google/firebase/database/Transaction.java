// Stand-in for com.google.firebase.database.Transaction of Firebase, which no Maven registry
// serves: the handler a transaction runs and the result it returns.
package com.google.firebase.database;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData mutableData);

        void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot);
    }

    // success is the only result the app returns, so every Result commits its data.
    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
