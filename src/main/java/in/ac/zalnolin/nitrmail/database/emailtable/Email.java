/*
 * Room entity for one row of email_table, holding header fields, a short and a full message body,
 * and several boolean status flags. The constructor fills the header and status fields, while the
 * full body starts empty with its flag false until setFull_msg and setFullmsg_status change them.
 * email_id has no setter here.
 */
package in.ac.zalnolin.nitrmail.database.emailtable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "email_table")
public class Email {

    /**
     * With autoGenerate, an email_id of 0 tells Room to let SQLite choose a new id on insert; any
     * other value is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long email_id;
    private String from;
    private String to;
    private String description; //description of email header
    private String short_msg;
    /**
     * Numeric timestamp that the DAO uses to order emails newest first and to select rows newer
     * than a cutoff. short_date and long_date are separate strings not derived from it here.
     */
    private long unix_date;
    private String short_date;
    private String long_date;
    /**
     * Room stores these booleans as integer columns, which the DAO's status queries compare and
     * set.
     */
    private boolean view_status;
    private boolean flag_status;
    private boolean attachment_status;


    private String full_msg;
    private boolean fullmsg_status;

    private String storage_type;

    public Email(long email_id, String from, String to, String description, String short_msg, long unix_date, String short_date, String long_date, boolean view_status, boolean flag_status, boolean attachment_status,String storage_type) {
        this.email_id = email_id;
        this.from = from;
        this.to = to;
        this.description = description;
        this.short_msg = short_msg;
        this.unix_date = unix_date;
        this.short_date = short_date;
        this.long_date = long_date;

        this.view_status = view_status;
        this.flag_status = flag_status;
        this.attachment_status = attachment_status;
        // A new email has no full body yet: full_msg starts as an empty string, not null, and
        // fullmsg_status is false until the body is filled.
        this.full_msg = "";
        this.fullmsg_status = false;

        this.storage_type = storage_type;
    }

    public long getEmail_id() {
        return email_id;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShort_msg() {
        return short_msg;
    }

    public void setShort_Msg(String short_msg) {
        this.short_msg = short_msg;
    }

    public String getFull_msg() {
        return full_msg;
    }

    public void setFull_msg(String full_msg) {
        this.full_msg = full_msg;
    }

    public long getUnix_date() {
        return unix_date;
    }

    public String getShort_date() {
        return short_date;
    }

    public String getLong_date() {
        return long_date;
    }

    public boolean getView_status() {
        return view_status;
    }

    public void setView_status(boolean view_status) {
        this.view_status = view_status;
    }


    public boolean getFlag_status() {
        return flag_status;
    }

    public void setFlag_status(boolean flag_status) {
        this.flag_status = flag_status;
    }

    public boolean getAttachment_status() {
        return attachment_status;
    }

    public void setAttachment_status(boolean attachment_status) {
        this.attachment_status = attachment_status;
    }


    public boolean getFullmsg_status() {
        return fullmsg_status;
    }

    public void setFullmsg_status(boolean fullmsg_status) {
        this.fullmsg_status = fullmsg_status;
    }

    public String getStorage_type() {
        return storage_type;
    }
}
