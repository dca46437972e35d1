/*
 * Keeps one shared object that writes per-user values into Firebase Realtime Database under the
 * users node, keyed by the string the caller passes. Each method fetches the default database root
 * itself, so the methods share no state besides the stored context and can be called in any order.
 * The login methods overwrite the active flag, while the counter method goes through a transaction
 * so increments from several clients are not lost.
 */
package in.ac.zalnolin.nitrmail.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

public class FireDatabase {
    private static Context context;

    private static FireDatabase fireDatabase;

    private FireDatabase(Context context) {
        FireDatabase.context = context;
    }

    /**
     * The first caller's context is kept; later calls return the same object and ignore their
     * argument. The lock makes the null check and the creation one atomic step.
     */
    public static synchronized FireDatabase getInstance(Context context) {
        if (fireDatabase == null)
            fireDatabase = new FireDatabase(context);

        return fireDatabase;
    }


    /**
     * Writes 1 to users/<username>/active. unsetLoginVariable writes 0 to the same node.
     */
    public void setLoginVariable(final String username) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        DatabaseReference usersReference = databaseReference.child("users");
        usersReference.child(username).child("active").setValue(1);
    }

    public void unsetLoginVariable(final String username) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        DatabaseReference usersReference = databaseReference.child("users");
        usersReference.child(username).child("active").setValue(0);
    }

    // Atomically increments the user's counter for the operation, starting at 1.
    public void updateOperationCount(final String userID, final String operationName) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        DatabaseReference usersReference = databaseReference.child("users");
        DatabaseReference userReference = usersReference.child(userID);
        userReference.child(operationName).runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                // Null means the node has no value yet, so the count starts at 1; otherwise a
                // stored 4 becomes 5. Firebase may run this again with a fresher value if another
                // client wrote first.
                Integer count = mutableData.getValue(Integer.class);
                if (count == null)
                    mutableData.setValue(1);
                else
                    mutableData.setValue(count + 1);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(@Nullable DatabaseError databaseError, boolean b, @Nullable DataSnapshot dataSnapshot) {

            }
        });
    }
}
