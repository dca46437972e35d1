/*
 * Turns a JSON array of posts from one storage type into Telegram objects, all within the
 * constructor, so a caller reads getParsedList and getErrorStatus right after building it.
 * Required fields are read with throwing getters inside a single loop, while the five flags are
 * read by helpers that catch their own errors. Any failure in either place is recorded in
 * isAnyError instead of being thrown, so the caller must check the status to know whether the list
 * is complete or fully accurate.
 */
package in.ac.zalnolin.nitrmail.ui.activity.telegram.support;

import android.text.TextUtils;

import in.ac.zalnolin.nitrmail.database.telegramtable.Telegram;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelegramParser {

    private JSONArray jsonArray;
    private ArrayList<Telegram> arrayList;
    /**
     * Becomes true after any failed read, even when the list still holds posts.
     */
    private boolean isAnyError;

    public TelegramParser(JSONArray jsonArray, String storage_type) {
        this.jsonArray = jsonArray;
        this.arrayList = new ArrayList<>();
        this.isAnyError = false;
        parseList(storage_type);
    }

    /**
     * A missing or mistyped required key (messageId, date, message, views, post_author or
     * filename) ends the whole loop. For example, if entry 3 of 5 lacks "views", only entries 0 to
     * 2 are returned and isAnyError is true.
     */
    private void parseList(String storage_type) {
        try{
            for (int i=0 ; i < jsonArray.length() ; i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Telegram telegram = new Telegram(jsonObject.getLong("messageId"), storage_type);
                telegram.setUnix_date(jsonObject.getLong("date"));
                // "date" is in seconds, so it is multiplied by 1000 to get the milliseconds that
                // Date expects. Both formatted strings use the device's default locale and time
                // zone.
                telegram.setShort_date(parseShortDate(telegram.getUnix_date() * 1000));
                telegram.setLong_date(parseLongDate(telegram.getUnix_date() * 1000));
                telegram.setMessage(jsonObject.getString("message"));
                telegram.setViews(jsonObject.getInt("views"));
                telegram.setPost_author(jsonObject.getString("post_author"));
                telegram.setFilename(jsonObject.getString("filename"));
                telegram.setMedia(fetchMedia(jsonObject));
                telegram.setImage(fetchImage(jsonObject));
                telegram.setLink(fetchLink(jsonObject));
                telegram.setWebpage(fetchWebpage(jsonObject));
                telegram.setMediaDownloaded(isMediaDownloaded(jsonObject));

                // Posts are added in index order and the loop stops at the first failure, so i
                // always equals the current size and this call appends.
                arrayList.add(i, telegram);
            }
        } catch (JSONException e) {
            new GenericMethods().Logd(e.getMessage());
            this.isAnyError = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            this.isAnyError = true;
        }
    }

    public ArrayList<Telegram> getParsedList() {
        return arrayList;
    }

    public boolean getErrorStatus(){
        return isAnyError;
    }

    private String parseLongDate(long timestamp) {
        Date date = new Date(timestamp);
        // Uses a 12-hour clock with an AM/PM marker.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy h:mm a");
        return simpleDateFormat.format(date);
    }

    private String parseShortDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM");
        return simpleDateFormat.format(date);
    }

    private boolean fetchMedia(JSONObject jsonObject) {

        boolean result = false;
        String flag = null;

        try{
            flag = jsonObject.getString("isMedia");

            // Any value containing "1" counts as set: "1" and "10" give true, while "0" gives
            // false. A missing key sets isAnyError and yields false, but the post is still added.
            if(flag != null && !TextUtils.isEmpty(flag) && flag.contains("1"))
                result = true;
            else
                result = false;
        }
        catch (JSONException e){
            this.isAnyError = true;
            result = false;
        }

        return result;

    }

    private boolean fetchImage(JSONObject jsonObject) {

        boolean result = false;
        String flag = null;

        try{
            flag = jsonObject.getString("isImage");

            if(flag != null && !TextUtils.isEmpty(flag) && flag.contains("1"))
                result = true;
            else
                result = false;
        }
        catch (JSONException e){
            this.isAnyError = true;
            result = false;
        }

        return result;

    }



    private boolean fetchLink(JSONObject jsonObject) {

        boolean result = false;
        String flag = null;

        try{
            flag = jsonObject.getString("isLink");

            if(flag != null && !TextUtils.isEmpty(flag) && flag.contains("1"))
                result = true;
            else
                result = false;
        }
        catch (JSONException e){
            this.isAnyError = true;
            result = false;
        }

        return result;

    }

    private boolean fetchWebpage(JSONObject jsonObject) {

        boolean result = false;
        String flag = null;

        try{
            flag = jsonObject.getString("isWebpage");

            if(flag != null && !TextUtils.isEmpty(flag) && flag.contains("1"))
                result = true;
            else
                result = false;
        }
        catch (JSONException e){
            this.isAnyError = true;
            result = false;
        }

        return result;

    }

    private boolean isMediaDownloaded(JSONObject jsonObject) {

        boolean result = false;
        String flag = null;

        try{
            // The adaptor uses this flag to decide whether tapping the attachment starts a
            // download or shows the size toast.
            flag = jsonObject.getString("isMediaDownloaded");

            if(flag != null && !TextUtils.isEmpty(flag) && flag.contains("1"))
                result = true;
            else
                result = false;
        }
        catch (JSONException e){
            this.isAnyError = true;
            result = false;
        }

        return result;

    }
}
