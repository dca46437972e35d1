/*
 * Declares the Room queries for attachment rows. Each row is tied to an email through email_id, so
 * all attachments of one email can be read or removed together.
 */
package in.ac.zalnolin.nitrmail.database.attachmenttable;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AttachmentDao {
    /**
     * A row whose id already exists is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Attachment attachment);

    @Delete
    void delete(Attachment attachment);

    @Update
    void update(Attachment attachment);

    @Query("DELETE FROM attachment_table")
    void deleteAll();

    @Query("DELETE FROM attachment_table WHERE email_id = :email_id")
    void deleteAttachmentByEId(long email_id);

    @Query("SELECT * FROM attachment_table WHERE email_id = :email_id")
    List<Attachment> getAttachmentByEId(long email_id);
}
