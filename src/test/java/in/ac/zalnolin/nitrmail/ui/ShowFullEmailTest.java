/*
 * Opens a mail the way a home-page row tap does and checks what ShowFullEmail shows and sends.
 * openFromHomePage registers the Lists subscriber, builds HomePage, waits for the Recent list that
 * follows the first inbox fetch, takes the id of the wanted subject from it, and starts
 * ShowFullEmail with the intent GenericMethods builds. fetchInbox asks the Repository for another
 * inbox list, so a mail's read flag can be compared before and after it was opened. Downloads are
 * checked through Robolectric's DownloadManager shadow: latestRequest takes the request with the
 * highest id, and row finds an attachment tile by its shown file name.
 */
package in.ac.zalnolin.nitrmail.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.ac.zalnolin.nitrmail.AppTestCase;
import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.attachmenttable.Attachment;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.models.Repository;
import in.ac.zalnolin.nitrmail.ui.activity.mail.HomePage;
import in.ac.zalnolin.nitrmail.ui.activity.mail.ShowFullEmail;
import in.ac.zalnolin.nitrmail.ui.activity.mail.support.adaptors.AttachmentListAdaptor;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/** A mail opened from the inbox shows its body and attachments, is marked read, and its attachment downloads. */
public class ShowFullEmailTest extends AppTestCase {

    /** Collects the inbox lists the app fetches from the server, and the Recent list it shows after the first. */
    public static class Lists {
        /**
         * One entry per inbox fetch, in arrival order: index 0 is the fetch HomePage starts, index
         * 1 the one fetchInbox asks for.
         */
        final List<DataPacks.EmailListDataPack> fetched = new ArrayList<>();
        /**
         * Stays null until a Recent pack arrives after at least one fetch; a Recent read posted
         * before the fetch is ignored.
         */
        List<Email> recentAfterFetch;

        /**
         * ThreadMode.MAIN delivers on the main looper, so both fields change only while that
         * looper runs.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(DataPacks.EmailListDataPack pack) {
            fetched.add(pack);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(DataPacks.EmailDataPack pack) {
            if (pack.tag.equals("Recent") && !fetched.isEmpty())
                recentAfterFetch = pack.emails;
        }
    }

    /**
     * One instance per test; openFromHomePage registers it before anything is fetched.
     */
    private final Lists lists = new Lists();

    @Test
    public void openedMailShowsBodyAndAttachmentIsMarkedReadAndDownloads() throws Exception {
        logIn("alice", "alice123");
        ActivityController<ShowFullEmail> opened = openFromHomePage("Timetable");
        ShowFullEmail mail = opened.get();
        // Mail 103 is still unread in the fetch made before it was opened.
        assertFalse(find(lists.fetched.get(0), 103).getView_status());
        TextView body = mail.findViewById(R.id.longmsg_text);
        // The body is filled in after the screen loads the message, so it is polled until it has
        // text.
        await(() -> body.getText().length() > 0);
        assertEquals("Timetable", ((TextView) mail.findViewById(R.id.msg_header)).getText().toString());
        assertEquals("bob@campus.example", ((TextView) mail.findViewById(R.id.msg_from)).getText().toString());
        assertEquals("Hi Alice,\nthe new timetable is attached.\nBob", body.getText().toString());
        // A plain-text body goes to the text view and leaves the web view hidden.
        assertEquals(View.GONE, mail.findViewById(R.id.webview).getVisibility());
        RecyclerView attachments = mail.findViewById(R.id.attachmentlist);
        await(() -> attachments.getChildCount() == 1);
        View tile = attachments.getChildAt(0);
        assertEquals("timetable.pdf", ((TextView) tile.findViewById(R.id.filename)).getText().toString());

        // Marked read on the server: the next inbox list the app fetches says so.
        fetchInbox();
        // The second fetch, made after opening, shows the same mail as read.
        assertTrue(find(lists.fetched.get(1), 103).getView_status());

        // Without the storage permission nothing is downloaded; with it, the request fetches the part.
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        tile.performClick();
        // Without WRITE_EXTERNAL_STORAGE the tap queues no download request.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        // The permission dialog pauses the screen without stopping it, and it keeps listening: a
        // refresh still ends.
        opened.pause().resume();
        SwipeRefreshLayout refresh = mail.findViewById(R.id.refresh);
        // Refreshing after the pause and resume shows the screen still gets answers; the spinner
        // stopping is the sign one arrived.
        mail.onRefresh();
        await(() -> !refresh.isRefreshing());
        await(settled());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tile.performClick();
        // With the permission granted, the same tap queues exactly one request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = latestRequest(downloads);
        assertEquals("/home/alice/inbox", request.getUri().getPath());
        assertEquals("timetable.pdf", request.getTitle().toString());
        // The request's URL is opened by hand with its headers copied, so the server sees the
        // request the download would make.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(request.getUri().toString()).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders())
            connection.setRequestProperty(header.first, header.second);
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The bytes served for the part must match the seeded file exactly.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/timetable.pdf")), in.readAllBytes());
        }

        // A row moved down by one put above it, and not bound again, still downloads its own file;
        // the sender's file name is kept as one name directly in Downloads.
        Attachment named = new Attachment();
        // Belongs to the open mail 103 but names a different part, "3", so its request differs
        // from the timetable's.
        named.setEmail_id(103);
        named.setFilename("notes/week1.pdf");
        named.setFiletype("application/pdf");
        named.setFilesize("1 KB");
        named.setFilepart("3");
        // The screen's attachment list is read by reflection, to reuse its existing timetable
        // entry.
        List<Attachment> shown = ReflectionHelpers.getField(mail, "attachment");
        ((AttachmentListAdaptor) attachments.getAdapter()).submitList(Arrays.asList(named, shown.get(0)));
        await(() -> attachments.getChildCount() == 2);
        // The moved timetable row still queues a download titled with its own file name.
        row(attachments, "timetable.pdf").performClick();
        assertEquals("timetable.pdf", latestRequest(downloads).getTitle().toString());
        row(attachments, "notes/week1.pdf").performClick();
        // The "/" in the sender's name becomes "_", so "notes/week1.pdf" is saved as
        // "notes_week1.pdf" and no subfolder is made.
        assertEquals("notes_week1.pdf", latestRequest(downloads).getDestination().getLastPathSegment());
        // The destination's parent directory is the Downloads directory itself.
        assertEquals(Environment.DIRECTORY_DOWNLOADS, new File(latestRequest(downloads).getDestination().getPath()).getParentFile().getName());
    }

    @Test
    public void htmlMailShowsInWebViewAndMissingMailClosesScreen() throws Exception {
        logIn("alice", "alice123");
        ActivityController<ShowFullEmail> opened = openFromHomePage("Fest poster");
        ShowFullEmail mail = opened.get();
        WebView web = mail.findViewById(R.id.webview);
        // An HTML body switches the web view to visible once the message has loaded.
        await(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mail.findViewById(R.id.longmsg_text).getVisibility());
        // The body is handed over whole, "#" included, not as a data: URL that a "#" would cut.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2 style=\"color:#1a237e\">Cultural fest</h2><p>The poster is <b>ready</b>"));
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);

        // A mail the server no longer has: GetMsgRequest answers NO_SUCH_MSG and the screen closes.
        opened.pause().stop();
        // A copy of the same intent with its id replaced by 999, a mail the server has no record
        // of.
        Intent missing = new Intent(mail.getIntent()).putExtra("email_id_activity_code", 999L);
        ShowFullEmail gone = Robolectric.buildActivity(ShowFullEmail.class, missing).setup().get();
        await(gone::isFinishing);
    }

    /** Fetches the inbox again, as the inbox screen does, and waits for the list the server gave. */
    private void fetchInbox() throws Exception {
        // Counting first means the await below waits for this call's pack, not an earlier one.
        int before = lists.fetched.size();
        Repository.getInstance(app).FetchEmailList();
        await(() -> lists.fetched.size() > before);
        // isEmailFetched marks a pack from a fetch that succeeded.
        assertTrue(lists.fetched.get(before).isEmailFetched);
    }

    /**
     * Opens the home page and waits until the inbox fetch it starts has ended and its Recent list is
     * read back from Room; then opens the mail with that subject as the list's row tap does, through
     * GenericMethods, and the home page stops as the mail opens over it.
     */
    private ActivityController<ShowFullEmail> openFromHomePage(String subject) throws Exception {
        // Registered before HomePage is built so that no pack from its first loads is missed.
        EventBus.getDefault().register(lists);
        ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
        await(() -> lists.recentAfterFetch != null);
        // The id stays 0 if no listed mail has the subject.
        long id = 0;
        for (Email email : lists.recentAfterFetch)
            if (email.getDescription().equals(subject))
                id = email.getEmail_id();
        new GenericMethods().startFullEmailExtraActivity(home.get(), id);
        // Robolectric only records the started intent, so the screen is built from it by hand
        // below.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Stopping the home page matches how a screen opened over it would leave it.
        home.pause().stop();
        return Robolectric.buildActivity(ShowFullEmail.class, intent).setup();
    }

    private static ShadowDownloadManager.ShadowRequest latestRequest(DownloadManager downloads) {
        // The highest id in the query is taken as the latest request; -1 stays if the query is
        // empty.
        long id = -1;
        Cursor cursor = downloads.query(new DownloadManager.Query());
        while (cursor.moveToNext())
            id = Math.max(id, cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
        return shadowOf(shadowOf(downloads).getRequest(id));
    }

    /**
     * Throws when no tile shows the name, so a missing row fails the test with that name.
     */
    private static View row(RecyclerView list, String filename) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.filename)).getText().toString().equals(filename))
                return list.getChildAt(i);
        throw new AssertionError("no row " + filename);
    }

    /**
     * Throws instead of returning null, so a mail missing from the fetched list fails the test
     * with its id.
     */
    private static Email find(DataPacks.EmailListDataPack pack, long id) {
        for (Email email : pack.emailArrayList)
            if (email.getEmail_id() == id)
                return email;
        throw new AssertionError("mail " + id + " not in the list");
    }
}
