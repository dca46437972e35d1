/*
 * Room entity for one row of pending_table, pairing an email_id with two integer values,
 * request_code and request_data.
 */
package in.ac.zalnolin.nitrmail.database.pendingtable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "pending_table")
public class Pending {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private long email_id;
    private int request_code;
    private int request_data;

    /**
     * id is left at 0, which the autoGenerate key treats as unset, so each insert gets a new id;
     * setId lets Room fill it when reading rows back.
     */
    public Pending(long email_id, int request_code, int request_data) {
        this.email_id = email_id;
        this.request_code = request_code;
        this.request_data = request_data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public long getEmail_id() {
        return email_id;
    }

    public int getRequest_code() {
        return request_code;
    }

    public int getRequest_data() {
        return request_data;
    }
}
