/*
 * Declares the Room queries on static_email_table, each keyed by email_id except deleteAll.
 */
package in.ac.zalnolin.nitrmail.database.staticemailtable;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface StaticEmailDao {
    /**
     * REPLACE overwrites any row with the same email_id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaticEmail email);

    @Delete
    void delete(StaticEmail email);

    @Query("DELETE FROM static_email_table WHERE email_id = :email_id")
    void deleteById(long email_id);

    /**
     * Leaves fullmsg_type as stored; an email_id with no row changes nothing.
     */
    @Query("UPDATE static_email_table SET full_msg = :full_msg, fullmsg_status = :fullmsg_status WHERE email_id = :email_id")
    void updateById(long email_id, String full_msg, boolean fullmsg_status);

    @Query("DELETE FROM static_email_table")
    void deleteAll();

    /**
     * Returns null when no row has this email_id.
     */
    @Query("SELECT * FROM static_email_table WHERE email_id = :email_id")
    StaticEmail getById(long email_id);
}
