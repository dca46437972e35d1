/*
 * A Room entity for static_email_table, keyed by a caller-supplied email_id and holding a message
 * body, a status flag and a type code.
 */
package in.ac.zalnolin.nitrmail.database.staticemailtable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import in.ac.zalnolin.nitrmail.utils.Utils;

@Entity(tableName = "static_email_table")
public class StaticEmail {
    /**
     * There is no autoGenerate, so the id given to the constructor is the key, and with no setter
     * it cannot change afterwards.
     */
    @PrimaryKey
    @ColumnInfo(name = "email_id")
    private long email_id;

    @ColumnInfo(name = "full_msg")
    private String full_msg;

    @ColumnInfo(name = "fullmsg_status")
    private boolean fullmsg_status;

    @ColumnInfo(name = "fullmsg_type")
    private int fullmsg_type;

    /**
     * New objects start with an empty body rather than null, status false and the HTML type; the
     * read path then overwrites these through the setters.
     */
    public StaticEmail(long email_id) {
        this.email_id = email_id;
        this.fullmsg_status = false;
        this.full_msg = "";
        this.fullmsg_type = Utils.StaticEmailTableConstants.FULLMSG_HTML;
    }

    public long getEmail_id() {
        return email_id;
    }

    public String getFull_msg() {
        return full_msg;
    }

    public void setFull_msg(String full_msg) {
        this.full_msg = full_msg;
    }

    public boolean getFullmsg_status() {
        return fullmsg_status;
    }

    public void setFullmsg_status(boolean fullmsg_status) {
        this.fullmsg_status = fullmsg_status;
    }

    public int getFullmsg_type() {
        return fullmsg_type;
    }

    public void setFullmsg_type(int fullmsg_type) {
        this.fullmsg_type = fullmsg_type;
    }
}
