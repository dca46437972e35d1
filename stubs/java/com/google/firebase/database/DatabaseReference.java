// Stand-in for com.google.firebase.database.DatabaseReference of Firebase, which no Maven registry
// serves: a path into the in-memory tree of FirebaseDatabase. Writes and transactions run at once
// on the calling thread.
package com.google.firebase.database;

import java.util.Arrays;
import java.util.HashMap;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = pathString;
        return new DatabaseReference(database, childPath);
    }

    public void setValue(Object value) {
        synchronized (database) {
            parent().put(path[path.length - 1], value);
        }
    }

    /**
     * Runs the handler on the value stored here (null when there is none), stores the value the
     * handler leaves in the MutableData it returns, then calls onComplete as committed.
     */
    public void runTransaction(Transaction.Handler handler) {
        synchronized (database) {
            HashMap<String, Object> parent = parent();
            Transaction.Result result = handler.doTransaction(new MutableData(parent.get(path[path.length - 1])));
            parent.put(path[path.length - 1], result.data.value);
        }
        // onComplete always reports committed, after a single run of the handler; Firebase can run
        // doTransaction again on conflicts and reports committed false when the handler aborts.
        handler.onComplete(null, true, new DataSnapshot());
    }

    // The map holding this node, creating the nodes on the way.
    @SuppressWarnings("unchecked")
    private HashMap<String, Object> parent() {
        HashMap<String, Object> node = database.root;
        for (int i = 0; i < path.length - 1; i++) {
            if (!(node.get(path[i]) instanceof HashMap))
                node.put(path[i], new HashMap<String, Object>());
            node = (HashMap<String, Object>) node.get(path[i]);
        }
        return node;
    }
}
