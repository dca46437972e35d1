package in.ac.zalnolin.nitrmail.database.telegramtable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Every query in TelegramDao names this table, so renaming it means changing those query strings
 * too.
 */
@Entity(tableName = "telegram_table") // tableName is a custom name for the table
public class Telegram {

    /*
    The Telegram class gives the model for all the required fields needed to be put into
    the database.
     */
    @PrimaryKey(autoGenerate = true) private int uid;
    /**
     * This is separate from uid. getMaxId returns the largest id for a storage type, and
     * getMessageWithId and deleteMessageWithId match it together with storage_type.
     */
    @NonNull private long id;
    /**
     * getAllTelegramList sorts rows by this value in ascending order.
     */
    private long unix_date;
    private String short_date;
    private String long_date;
    private String message;
    private int views;
    private String post_author;
    /**
     * Stored as an integer, 1 for true and 0 for false. The accessors are getLink and setLink
     * rather than isLink.
     */
    private boolean isLink;
    private boolean isImage;
    private boolean isMedia;
    @ColumnInfo(name = "isWebpage") private boolean isWebpage;
    @ColumnInfo(name = "filename") private String filename;
    @NonNull
    @ColumnInfo(name = "storage_type")
    private String storage_type;
    @ColumnInfo(name = "isMediaDownloaded")
    private boolean isMediaDownloaded;

    /**
     * uid keeps its default of 0 here, which the insert turns into a newly assigned key.
     */
    public Telegram(long id, @NonNull String storage_type) {
        this.id = id;
        this.storage_type = storage_type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUnix_date() {
        return unix_date;
    }

    public void setUnix_date(long unix_date) {
        this.unix_date = unix_date;
    }

    public String getShort_date() {
        return short_date;
    }

    public void setShort_date(String short_date) {
        this.short_date = short_date;
    }

    public String getLong_date() {
        return long_date;
    }

    public void setLong_date(String long_date) {
        this.long_date = long_date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getPost_author() {
        return post_author;
    }

    public void setPost_author(String post_author) {
        this.post_author = post_author;
    }

    public boolean getLink() {
        return isLink;
    }

    public void setLink(boolean isLink) {
        this.isLink = isLink;
    }

    public boolean getImage() {
        return isImage;
    }

    public void setImage(boolean isImage) {
        this.isImage = isImage;
    }

    public boolean getMedia() {
        return isMedia;
    }

    public void setMedia(boolean isMedia) {
        this.isMedia = isMedia;
    }

    public boolean getWebpage() {
        return isWebpage;
    }

    public void setWebpage(boolean isWebpage) {
        this.isWebpage = isWebpage;
    }

    @Nullable
    public String getFilename() {
        return filename;
    }

    public void setFilename(@Nullable String filename) {
        this.filename = filename;
    }

    /**
     * There is no setter, so storage_type stays as given to the constructor.
     */
    @NonNull
    public String getStorage_type() {
        return storage_type;
    }

    public boolean getMediaDownloaded() {
        return isMediaDownloaded;
    }

    public void setMediaDownloaded(boolean mediaDownloaded) {
        this.isMediaDownloaded = mediaDownloaded;
    }
}
