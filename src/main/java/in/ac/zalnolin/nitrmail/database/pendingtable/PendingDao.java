/*
 * Declares the queries on pending_table, which is read as a queue ordered by id. Rows are located
 * by the pair of email_id and request_code. request_data can be changed in place, or checked
 * before a row is removed.
 */
package in.ac.zalnolin.nitrmail.database.pendingtable;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PendingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Pending pending);

    @Update
    void update(Pending pending);

    @Delete
    void delete(Pending pending);

    @Query("DELETE FROM pending_table")
    void deleteAll();

    @Query("UPDATE pending_table SET request_data = :request_data WHERE email_id = :email_id AND request_code = :request_code")
    void updateStatus(long email_id, int request_code, int request_data);

    /**
     * Returns null if no row matches; if several match, only one of them is returned.
     */
    @Query("SELECT * FROM pending_table WHERE email_id = :email_id AND request_code = :request_code")
    Pending getStatus(long email_id, int request_code);

    /**
     * Unlike deleteStatus, this removes nothing when request_data differs from the value the
     * caller passes.
     */
    @Query("DELETE FROM pending_table WHERE email_id = :email_id AND request_code = :request_code AND request_data = :request_data")
    void deleteStatusRecord(long email_id, int request_code, int request_data);

    @Query("DELETE FROM pending_table WHERE email_id = :email_id AND request_code = :request_code")
    void deleteStatus(long email_id, int request_code);

    @Query("SELECT * FROM pending_table ORDER BY id ASC")
    List<Pending> getAllPendingRequest();

    @Query("SELECT * FROM pending_table ORDER BY id ASC")
    LiveData<List<Pending>> getAllPendingRequestLiveData();

    /**
     * Returns the row with the lowest id, or null when the table is empty.
     */
    @Query("SELECT * FROM pending_table ORDER BY id ASC LIMIT 1")
    Pending getFirstPendingRequest();

}
