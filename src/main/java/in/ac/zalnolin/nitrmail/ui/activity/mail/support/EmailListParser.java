/*
 * Turns a mail-list JSON response into Email objects for one folder, all in the constructor, so
 * the list and error flag are final once construction returns. parseList walks the "m" array and
 * builds each Email through the field helpers. The helpers catch their own JSON failures, set the
 * shared isAnyError flag and return a default, so a bad field does not end the parse. Callers read
 * getParsedList and getErrorStatus afterwards; a true error status can come with a full list.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail.support;

import android.text.TextUtils;

import in.ac.zalnolin.nitrmail.database.emailtable.Email;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailListParser {

    /**
     * Response holding the "m" array; it is only read during construction.
     */
    private JSONObject jsonObject;
    private ArrayList<Email> arrayList;
    /**
     * Set by parseList and by every field helper that hits a JSONException; it is never reset.
     */
    private boolean isAnyError;

    public EmailListParser(JSONObject jsonObject,String folder) {
          this.jsonObject=jsonObject;
          arrayList=new ArrayList<>();
          isAnyError=false;
          parseList(folder);
    }

    /**
     * A JSONException from "m", "id" or "d" ends the loop, keeping the emails already added. A
     * missing "m" leaves the list empty. A non-numeric "id" throws NumberFormatException, which is
     * not caught here and escapes the constructor.
     */
    private void parseList(String folder) {
           try {
               JSONArray jsonArray = jsonObject.getJSONArray("m");
               for (int i = 0; i < jsonArray.length(); i++) {
                   JSONObject obj = jsonArray.getJSONObject(i);
                   Email email=new Email(
                           Long.parseLong(obj.getString("id")),
                           getsenderemail(obj),
                           getreceiveremail(obj),
                           parseDescription(obj),
                           parseShortMessage(obj),
                           obj.getLong("d"),
                           parseShortDate(obj.getLong("d")),
                           parseLongDate(obj.getLong("d")),
                           parseReadStatus(obj),
                           parseFlaggedStatus(obj),
                           parseAttachmentStatus(obj),
                           folder
                   );
                   // Items arrive in order, so index i always equals the current size and this is
                   // a plain append.
                   arrayList.add(i,email);
               }
           } catch (JSONException e) {
               isAnyError=true;
           }
    }

    /**
     * Returns the list object the parser filled, not a copy, so the caller's changes show in it.
     */
    public ArrayList<Email> getParsedList(){
        return arrayList;
    }

    public boolean getErrorStatus(){
        return isAnyError;
    }

    /**
     * A mail counts as read unless its "f" flag string contains "u". For example, "fa" gives read,
     * flagged and attachment all true, and "u" gives unread. A missing "f" also counts as read.
     */
    private boolean parseReadStatus(JSONObject obj) {
        try {
            String flags=obj.getString("f");
            if(flags==null||TextUtils.isEmpty(flags) ||!flags.contains("u")){
                return true;
            }
            return false;
        } catch (JSONException e) {
            isAnyError=true;
            return true;
        }
    }

    /**
     * Flagged only when "f" contains "f". A missing or empty flag string gives false.
     */
    private boolean parseFlaggedStatus(JSONObject obj) {
        try {
            String flags=obj.getString("f");
            if(flags==null||TextUtils.isEmpty(flags)||!flags.contains("f")){
                return false;
            }
            return true;
        } catch (JSONException e) {
            isAnyError=true;
            return false;
        }
    }

    /**
     * Has an attachment only when "f" contains "a".
     */
    private boolean parseAttachmentStatus(JSONObject obj) {
        try {
            String flags=obj.getString("f");
            if(flags==null||TextUtils.isEmpty(flags)||!flags.contains("a")){
                return false;
            }
            return true;
        } catch (JSONException e) {
            isAnyError=true;
            return false;
        }
    }

    /**
     * Subject from "su". An empty or missing subject becomes the placeholder text.
     */
    private String parseDescription(JSONObject obj) {
           try {
               String subject=obj.getString("su");
               if(subject==null||TextUtils.isEmpty(subject)){
                   return "<No Subject>";
               }
               return subject;
           } catch (JSONException e) {
               isAnyError=true;
               return "<No Subject>";
           }
    }

    /**
     * Preview text from "fr". Empty or missing text gives the placeholder.
     */
    private String parseShortMessage(JSONObject obj) {
        try {
            String preview=obj.getString("fr");
            if(preview==null||TextUtils.isEmpty(preview)){
                return "<No Content>";
            }
            return preview;
        } catch (JSONException e) {
            isAnyError=true;
            return "<No Content>";
        }
    }

    /**
     * "d" is read as epoch milliseconds. The result is a month abbreviation, day, year and 12-hour
     * time with an AM/PM marker, in the default locale and time zone.
     */
    private String parseLongDate(long date_in_ms) {
        Date date = new Date(date_in_ms);
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy h:mm a");
        return format.format(date);
    }

    /**
     * Day followed by the month abbreviation, in the default locale and time zone.
     */
    private String parseShortDate(long date_in_ms) {
        Date date = new Date(date_in_ms);
        SimpleDateFormat format = new SimpleDateFormat("d MMM");
        return format.format(date);
    }

    /**
     * Takes the "a" field of the last entry of "e". Lengths 1, 2 and 3 pick indexes 0, 1 and 2. An
     * empty array gives the fallback address without setting the error flag.
     */
    private String getsenderemail(JSONObject obj) {
        try {
            JSONArray jsonArray = obj.getJSONArray("e");
            if (jsonArray.length() == 2) {
                JSONObject jsonObject = jsonArray.getJSONObject(1);
                return jsonObject.getString("a");
            } else if (jsonArray.length() == 1) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                return jsonObject.getString("a");
            } else if (jsonArray.length() > 2) {
                JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                return jsonObject.getString("a");
            }
            return "no-reply@mail.example";
        } catch (JSONException e) {
            isAnyError=true;
            return "no-reply@mail.example";
        }
    }

    /**
     * Always takes entry 0 of "e". With one entry this is the same address as the sender. An empty
     * array throws, sets the error flag and gives "".
     */
    private String getreceiveremail(JSONObject obj) {
        try {
            JSONArray jsonArray = obj.getJSONArray("e");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            return jsonObject.getString("a");
        } catch (JSONException e) {
            isAnyError=true;
            return "";
        }
    }
}
