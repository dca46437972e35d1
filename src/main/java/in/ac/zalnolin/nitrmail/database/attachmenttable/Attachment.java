/*
 * Room entity for one attachment row in attachment_table, tied to its mail by email_id. Room reads
 * and writes the private fields through the getters and setters, so each stored field needs both.
 */
package in.ac.zalnolin.nitrmail.database.attachmenttable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "attachment_table")
public class Attachment {

    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns the next key on insert, so
     * new rows leave id alone.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Holds the owning mail's email_id, the same long that Email.getEmail_id returns elsewhere.
     */
    private long email_id;
    private String filename;
    private String filetype;
    /**
     * The size is stored as text, so it cannot be compared or summed as a number.
     */
    private String filesize;
    /**
     * A forward copies this value into ComposeEmail.partAttachment for each attachment of the
     * original.
     */
    private String filepart;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setEmail_id(long email_id) {
        this.email_id = email_id;
    }

    public long getEmail_id() {
        return email_id;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilepart(String filepart) {
        this.filepart = filepart;
    }

    public String getFilepart() {
        return filepart;
    }
}
