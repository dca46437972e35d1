/*
 * Gathers UI and platform helpers for the mail app: snackbars, toasts, activity launches, logout,
 * action strings for pending-table rows, byte and quota formatting, content URI path lookups,
 * refresh and scroll state, and visibility toggles. Most methods act only on their arguments. The
 * exception is the indefinite snackbar, which is kept in a field so a later call can dismiss it.
 * Session state is cleared through the Shared_prefs singleton, which also carries the list scroll
 * position from saveScrollPosition to restoreScrollPosition.
 */
package in.ac.zalnolin.nitrmail.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.snackbar.Snackbar;

import in.ac.zalnolin.nitrmail.database.FireDatabase;
import in.ac.zalnolin.nitrmail.database.pendingtable.Pending;
import in.ac.zalnolin.nitrmail.ui.activity.mail.ComposeEmail;
import in.ac.zalnolin.nitrmail.ui.activity.mail.LoginActivity;
import in.ac.zalnolin.nitrmail.ui.activity.mail.ShowFullEmail;
import in.ac.zalnolin.nitrmail.ui.activity.telegram.ShowAcademicChannel;
import in.ac.zalnolin.nitrmail.ui.activity.telegram.ShowNitChannel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class GenericMethods {
    /**
     * Holds only the last snackbar from showInfiniteSnackbar; long and short snackbars are not
     * kept, so this object cannot dismiss them, and each instance has its own field.
     */
    private Snackbar snackbar;

    public void showLongSnackbar(View v, String message){
        Snackbar.make(v,message,Snackbar.LENGTH_LONG).show();
    }

    public void showShortSnackbar(View v, String message){
        Snackbar.make(v,message,Snackbar.LENGTH_SHORT).show();
    }

    public void showInfiniteSnackbar(View v, String message){
        // Dismissing first keeps at most one indefinite snackbar from this instance on screen;
        // otherwise the earlier one would stay with no reference left to dismiss it.
        dismissInfiniteSnackbar();
        snackbar = Snackbar.make(v,message,Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
    }

    public void dismissInfiniteSnackbar(){
        // Null until an indefinite snackbar has been shown; one that has already gone away is left
        // alone.
        if(snackbar!=null)
            if(snackbar.isShownOrQueued())
                snackbar.dismiss();
    }

    public void Loge(String message){
    }

    public void Logd(String message){
    }

    public void startLoginActivity(Context context){
        Toast.makeText(context, "Session ended", Toast.LENGTH_SHORT).show();
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public void startFullEmailActivity(Context context){
        context.startActivity(new Intent(context, ShowFullEmail.class));
    }

    /**
     * ShowFullEmail receives the id as a long extra under "email_id_activity_code".
     */
    public void startFullEmailExtraActivity(Context context,long email_id){
        Intent i = new Intent(context,ShowFullEmail.class);
        i.putExtra("email_id_activity_code",email_id);
        context.startActivity(i);
    }

    public void startComposeActivity(Context context){
        context.startActivity(new Intent(context,ComposeEmail.class));
    }

    public void startComposeExtraActivity(Context context){
        Intent i = new Intent(context,ComposeEmail.class);
        // The extra "compose_email_activity_code" set to 1 is what sets this launch apart from
        // startComposeActivity, which sends no extra.
        i.putExtra("compose_email_activity_code",1);
        context.startActivity(i);
    }

    public void startSacTelegramActivity(Context context){
        context.startActivity(new Intent(context, ShowNitChannel.class));
    }

    public void startugPgTelegramActivity(Context context){
        context.startActivity(new Intent(context,ShowAcademicChannel.class));
    }

    public void logout(Context context){
        // The username must be read here, before clear_session removes it; afterwards get_username
        // returns its default "username", and the login variable could not be unset for the right
        // user.
        FireDatabase.getInstance(context).unsetLoginVariable(Shared_prefs.getInstance(context).get_username());
        Shared_prefs.getInstance(context).clear_session();
        startLoginActivity(context);
    }

    /**
     * DELETE and FLAGGED hand off to their own helpers, which read the row's request data; VIEWED
     * and any unknown code give an empty string.
     */
    public String getActionType(Pending pending){
        switch(pending.getRequest_code())
        {
            case Utils.PendingTableConstants.DELETE: return getDeleteType(pending) ;
            case Utils.PendingTableConstants.FLAGGED: return getFlagType(pending);
            default:
            case Utils.PendingTableConstants.VIEWED: return "";
        }
    }

    public String getFlagType(Pending pending){
        switch (pending.getRequest_data())
        {
            // FLAGGED_FLAG gives "flag", FLAGGED_UNFLAG gives "!flag", and any other request data
            // gives "".
            case Utils.PendingTableConstants.FLAGGED_FLAG: return "flag";
            case Utils.PendingTableConstants.FLAGGED_UNFLAG: return "!flag";
            default: return "";
        }
    }

    public String getDeleteType(Pending pending){
        switch (pending.getRequest_data())
        {
            // Only DELETE_EMAIL gives "delete"; any other request data gives "".
            case Utils.PendingTableConstants.DELETE_EMAIL: return "delete";
            default: return "";
        }
    }

    public void sendFeedbackEmail(Context context){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Regarding feedback for NITR Mail app");

        // The type set last replaces the earlier one, so the chooser lists apps that handle
        // message/rfc822.
        i.setType("message/rfc822");
        context.startActivity(Intent.createChooser(i, "Send feedback email..."));
    }

    public long getUnix_timestamp(){
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Now minus one week, in milliseconds rather than seconds.
        return cal.getTimeInMillis() - DateUtils.WEEK_IN_MILLIS;
    }

    public void openWhatsApp(Context context) {
        Toast.makeText(context,"Opening WhatsApp",Toast.LENGTH_SHORT).show();
        String smsNumber = "910000000000";
        try {
            // The smsto URI carries an empty body, and setPackage limits resolution to WhatsApp;
            // if it is not installed, startActivity throws and the catch shows a toast instead.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+ smsNumber + "?body=" + ""));
            sendIntent.setPackage("com.whatsapp");
            context.startActivity(sendIntent);
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"WhatsApp not Installed",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Picks a unit by magnitude, keeps the sign of the input and shows one decimal, e.g. 500 gives
     * "500 B", 1536 gives 1536 / 1024.0 = "1.5 KB" and -2048 gives "-2.0 KB"; the decimal mark
     * follows the default locale, since String.format gets none.
     */
    public static String humanReadableByteCount(long bytes) {
        // Math.abs(Long.MIN_VALUE) is still negative, so that one value is mapped to
        // Long.MAX_VALUE to land in the top branch.
        long absB = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
        if (absB < 1024) {
            return bytes + " B";
        }
        else if((absB>=1024) && (absB<=1048524L)){
            return String.format("%.1f KB",bytes / 1024.0);
        }
        else if((absB>1048524L) && (absB<=1073689395L)){
            return String.format("%.1f MB",bytes / 1048576.0);
        }
        else if((absB>1073689395L) && (absB<=1099457940684L)){
            return String.format("%.1f GB",bytes / 1073741824.0);
        }
        else if((absB>1099457940684L) && (absB<=1125844931261235L)){
            return String.format("%.1f TB",bytes / 1099511627776.0);
        }
        else if((absB>1125844931261235L) && (absB<=1152865209611504844L)){
            // Shifting right by 10 and dividing by 2^40 divides by 2^50 in all; e.g. 2^51 bytes
            // gives "2.0 PB".
            return String.format("%.1f PB",(bytes>>10) / 1099511627776.0);
        }
        else {
            // The same way, a shift by 20 and a divide by 2^40 divide by 2^60; Long.MAX_VALUE
            // gives about "8.0 EiB".
            return String.format("%.1f EiB",(bytes>>20) / 1099511627776.0);
        }
    }

    public static int getQuotaMeterValue(long total_size){
        // Converts bytes to whole MiB and then halves, with integer division truncating each step;
        // e.g. 104857600 bytes (100 MiB) gives 50, and 3 MiB gives 1.
        return (int)(total_size/1024/1024/2);
    }

    public static void drawQuotaPercent(ProgressBar progressBar, int value){

        String progressTintColor = "#167516";

        // A value of 50 or less stays green, 51 to 80 turns yellow and above 80 turns red; the two
        // ranges do not overlap, so at most one if changes the color.
        if(value>50 && value<=80){
            progressTintColor="#FFFF00";
        }
        if(value>80){
            progressTintColor="#FF0000";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(progressTintColor)));
        else
            progressBar.getProgressDrawable().setColorFilter(Color.parseColor(progressTintColor), PorterDuff.Mode.SRC_IN);
    }

    public static boolean isValidEmail(CharSequence target) {
        // A null target gives false; otherwise the whole text must match Android's built-in email
        // pattern.
        return target!=null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Reads the document id from column 0 of the URI's row and keeps the text after the last ':'.
     * For example, "image:42" becomes "42", and an id with no ':' is kept whole. That _ID is then
     * looked up in external images to read its DATA column. A missing row at either step gives
     * null, and both cursors are closed.
     */
    public String getPath(Context context,Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String document_id = null;
        if (cursor.moveToFirst()) {
            document_id = cursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        }
        cursor.close();
        if (document_id == null)
            return null;

        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        String path = null;
        if (cursor.moveToFirst())
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    public void setrefreshlayout(WaveSwipeRefreshLayout refreshLayout)
    {
        refreshLayout.setColorSchemeColors(Color.WHITE, Color.RED);
        refreshLayout.setWaveColor(Color.parseColor("#222222"));
        refreshLayout.setMaxDropHeight(150);
    }

    public void saveScrollPosition(RecyclerView recyclerView, Context context){
        if(recyclerView==null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            // This is the first fully visible item of a LinearLayoutManager or subclass, or
            // RecyclerView.NO_POSITION (-1) when no item is fully visible, and it is stored as is;
            // any other layout manager, or none, saves nothing.
            int scrollPosition=((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            Shared_prefs.getInstance(context).setScrollPosition(scrollPosition);
            Logd(scrollPosition+ " scroll position saved");
        }
    }

    public void restoreScrollPosition(RecyclerView recyclerView, Context context){
        if(recyclerView==null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            // Shared_prefs returns 0 when nothing was saved, so a first restore scrolls to the
            // top.
            int scrollPosition=Shared_prefs.getInstance(context).getScrollPosition();
            layoutManager.scrollToPosition(scrollPosition);
            Logd(scrollPosition+" scroll position restored");
        }
    }

    /**
     * showNotifyText and hideNotifyText swap which of the text and the loader is visible;
     * hideTextAndLoader hides both.
     */
    public void showNotifyText(TextView txt,ProgressBar bar){
        txt.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
    }

    public void hideNotifyText(TextView txt,ProgressBar bar){
        bar.setVisibility(View.VISIBLE);
        txt.setVisibility(View.GONE);
    }

    public void hideTextAndLoader(TextView txt,ProgressBar bar){
        bar.setVisibility(View.GONE);
        txt.setVisibility(View.GONE);
    }

    public void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        // Only the first TextView child gets the text, then the loop returns; a button with no
        // TextView child is left unchanged.
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                return;
            }
        }
    }

    public String getRealPathFromURI(Context context, Uri contentUri) {
        // Only a content URI is looked up; any other, such as a file URI, holds the path itself.
        if(!"content".equalsIgnoreCase(contentUri.getScheme())){
            return contentUri.getPath();
        }
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
