/*
 * Keeps the signed-in session and per-user app state in two private SharedPreferences files:
 * "creds_session" for credentials, flags and settings, and "email_list", which this class only
 * clears. One instance is created lazily and shared, and every setter commits at once through an
 * editor made in the constructor. set_session always starts from clear_session. clear_session
 * resets each stored value, calls Mysingleton's cancelAll and empties the Repository tables, so a
 * new session holds nothing from an earlier one.
 */
package in.ac.zalnolin.nitrmail.utils;

import android.content.Context;
import android.content.SharedPreferences;

import in.ac.zalnolin.nitrmail.models.Repository;

public class Shared_prefs {

    /**
     * The two file handles and their editors are made once in prepare_sharedprefs and reused by
     * every getter and setter.
     */
    SharedPreferences login_creds;
    SharedPreferences.Editor creds_editor;
    SharedPreferences email_list;
    SharedPreferences.Editor email_editor;


    private static volatile Shared_prefs shared_prefs;
    private Context context;

    private Shared_prefs(Context context){
        this.context = context;
        prepare_sharedprefs();
    }

    /**
     * Synchronized lazy creation; only the context from the first call is kept, and later calls
     * ignore their argument.
     */
    public static synchronized Shared_prefs getInstance(Context context){
        if (shared_prefs==null){
            shared_prefs = new Shared_prefs(context);
        }
        return shared_prefs;
    }

    private void prepare_sharedprefs(){
        login_creds = context.getSharedPreferences("creds_session",Context.MODE_PRIVATE);
        email_list = context.getSharedPreferences("email_list",Context.MODE_PRIVATE);
        creds_editor = login_creds.edit();
        email_editor = email_list.edit();
    }

    public void set_session(String uname, String encrypted_pass,String authToken){
        // Clearing first also wipes the email_list file and the Repository tables, so a new login
        // never starts on another session's data.
        clear_session();
        set_username(uname);
        set_encrypted_password(encrypted_pass);
        setAuthToken(authToken);
        // The token joins name and encrypted password with ':', e.g. "abc" and "xyz" give
        // "abc:xyz"; get_token's default "Failed:Failed" has the same two-part form.
        set_token(uname+":"+encrypted_pass);
        set_session_token(true);
    }

    public void clear_session(){
        // Putting null removes a key, so after clearing each getter falls back to its default,
        // e.g. get_username returns "username" and get_session_token returns false.
        set_username(null);
        set_encrypted_password(null);
        set_token(null);
        setAuthToken(null);
        set_session_token(false);
        setIntroSession(false);
        setNotificationIntroSession(false);
        setSizeQuota(0);
        setPrefs(null,null,false);
        setScrollPosition(0);
        clearMutexAndJobs();
        // Removes every key in the email_list file in one commit.
        email_editor.clear().commit();
        Repository.getInstance(context).clearAllEmails();
        Repository.getInstance(context).deleteAllPendingTask();
        Repository.getInstance(context).deleteAllAttachments();
        Repository.getInstance(context).deleteAllStaticEmails();
        Repository.getInstance(context).deleteAllTelegram();
    }

    private void set_username(String uname){
        creds_editor.putString("username",uname).commit();
    }

    public String get_username(){
        return login_creds.getString("username","username");
    }

    private void set_encrypted_password(String encrypted_pass){
        creds_editor.putString("password",encrypted_pass).commit();
    }

    public String get_encrypted_password(){
        return login_creds.getString("password","password");
    }

    private void set_token(String token){
        creds_editor.putString("token",token).commit();
    }

    public String get_token(){
        return login_creds.getString("token","Failed:Failed");
    }

    private void set_session_token(boolean boolVar){
        creds_editor.putBoolean("session_token",boolVar).commit();
    }

    public boolean get_session_token(){
        // Defaults to false, so with nothing stored the session counts as not set.
        return login_creds.getBoolean("session_token",false);
    }

    public void setAuthToken(String auth_token){
        creds_editor.putString("auth_token",auth_token).commit();
    }

    public String getAuthToken(){
        // With no auth token stored, a fixed default string is returned rather than null.
        return login_creds.getString("auth_token","djknsdcnklsccknldcscn");
    }

    /**
     * The mutex flags are plain persisted booleans in creds_session, so they outlast a restart
     * until clear_session or clearMutexAndJobs resets them; reading and setting are separate calls
     * with no lock between them.
     */
    public void setEmailTableMutex(boolean boolVar){
        creds_editor.putBoolean("email_mutex",boolVar).commit();
    }

    public boolean getEmailTableMutex(){
        return login_creds.getBoolean("email_mutex",false);
    }

    public void setPendingTableMutex(boolean boolVar){
        creds_editor.putBoolean("pending_mutex",boolVar).commit();
    }

    public boolean getPendingTableMutex(){
        return login_creds.getBoolean("pending_mutex",false);
    }

    // Recents
    public void setRecentListMutex(boolean boolVar){
        creds_editor.putBoolean("recent_mutex",boolVar).commit();
    }

    public boolean getRecentListMutex(){
        return login_creds.getBoolean("recent_mutex",false);
    }

    // Starred
    public boolean getStarredListMutex(){
        return login_creds.getBoolean("starred_mutex",false);
    }

    public void setStarredListMutex(boolean boolVar){
        creds_editor.putBoolean("starred_mutex",boolVar).commit();
    }

    // Sent
    public boolean getSentListMutex(){
        return login_creds.getBoolean("sent_mutex",false);
    }

    public void setSentListMutex(boolean boolVar){
        creds_editor.putBoolean("sent_mutex",boolVar).commit();
    }

    // Trash
    public boolean getTrashListMutex(){
        return login_creds.getBoolean("trash_mutex",false);
    }

    public void setTrashListMutex(boolean boolVar){
        creds_editor.putBoolean("trash_mutex",boolVar).commit();
    }

    //Telegram Sac
    public boolean getTelegramSacListMutex(){
        return login_creds.getBoolean("sac_telegram_mutex",false);
    }

    public void setTelegramSacListMutex(boolean boolVar){
        creds_editor.putBoolean("sac_telegram_mutex",boolVar).commit();
    }

    //Telegram Ug Pg
    public boolean getTelegramUgPgListMutex(){
        return login_creds.getBoolean("ugpg_telegram_mutex",false);
    }

    public void setTelegramUgPgListMutex(boolean boolVar){
        creds_editor.putBoolean("ugpg_telegram_mutex",boolVar).commit();
    }

    public void setScrollPosition(int value){
        creds_editor.putInt("scroll_position",value).commit();
    }

    public int getScrollPosition(){
        return login_creds.getInt("scroll_position",0);
    }

    public void setIntroSession(boolean boolVar){
        creds_editor.putBoolean("intro_session",boolVar).commit();
    }

    public boolean getIntroSession(){
        return login_creds.getBoolean("intro_session",false);
    }

    public void setNotificationIntroSession(boolean boolVar){
        creds_editor.putBoolean("notification_intro_session",boolVar).commit();
    }

    public boolean getNotificationIntroSession(){
        return login_creds.getBoolean("notification_intro_session",false);
    }

    public void setSizeQuota(long value){
        creds_editor.putLong("quota_size",value).commit();
    }

    public long getSizeQuota(){
        return login_creds.getLong("quota_size",0);
    }

    public void setDisplayName(String displayName){
        creds_editor.putString("display_name",displayName).commit();
    }

    public String getDisplayName(){
        return login_creds.getString("display_name","");
    }

    public void setNotificationEmail(String notificationEmail){
        creds_editor.putString("notification_email",notificationEmail).commit();
    }

    public String getNotificationEmail(){
        return login_creds.getString("notification_email","");
    }

    public void setNotificationStatus(boolean boolVar){
        creds_editor.putBoolean("notification_status",boolVar).commit();
    }

    public boolean getNotificationStatus(){
        return login_creds.getBoolean("notification_status",false);
    }

    /**
     * Writes the same three keys as setDisplayName, setNotificationEmail and
     * setNotificationStatus, each with its own commit; clear_session passes null, null and false,
     * so both strings then read back as "".
     */
    public void setPrefs(String displayName,String notificationEmail,boolean boolVar){
        creds_editor.putString("display_name",displayName).commit();
        creds_editor.putString("notification_email",notificationEmail).commit();
        creds_editor.putBoolean("notification_status",boolVar).commit();
    }

    public void clearMutexAndJobs(){
        // Queued jobs are cancelled first, then all eight list and table flags go back to false.
        Mysingleton.getInstance(context).cancelAll();
        setPendingTableMutex(false);
        setEmailTableMutex(false);
        setRecentListMutex(false);
        setTelegramSacListMutex(false);
        setTelegramUgPgListMutex(false);
        setStarredListMutex(false);
        setSentListMutex(false);
        setTrashListMutex(false);
    }

}
