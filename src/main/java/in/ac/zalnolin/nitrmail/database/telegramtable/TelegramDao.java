package in.ac.zalnolin.nitrmail.database.telegramtable;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TelegramDao {

    /**
     * The conflict can only arise on uid, the sole key. A row is replaced only when the object
     * carries a uid already stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Telegram telegram);

    /**
     * Matches on uid alone, so the object must have been read back from the table; a uid of 0
     * deletes nothing.
     */
    @Delete
    void delete(Telegram telegram);

    @Query("DELETE FROM telegram_table")
    void deleteAll();

    // Delete a Message with a particular Id for a particular store type
    @Query("DELETE FROM telegram_table WHERE id = :id AND storage_type = :storage_type")
    void deleteMessageWithId(long id, String storage_type);

    // Get a List of all the Telegram posts from the database for a particular store type
    @Query("SELECT * FROM telegram_table WHERE storage_type = :storage_type ORDER BY " +
            "unix_date")
    List<Telegram> getAllTelegramList(String storage_type);

    // Get a particular post with an id from the database for a particular store type
    @Query("SELECT * FROM telegram_table WHERE id = :id AND storage_type = :storage_type")
    Telegram getMessageWithId(long id, String storage_type);

    /**
     * MAX returns one row even when no row has this storage_type, and that row then holds NULL.
     */
    @Query("SELECT MAX(id) FROM telegram_table WHERE storage_type = :storage_type")
    long getMaxId(String storage_type);
}
