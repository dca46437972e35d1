/*
 * Checks the intro screen and HomePage by comparing what the lists show with what the mail server
 * holds. openSettled keeps the activity controller in a field, so refreshWhilePaused can pause and
 * resume that same page later in the test. settle waits until the app's mutex flags in
 * Shared_prefs are clear, then drains AsyncTask's serial executor twice. shown and row first lay
 * the folder list out at a fixed 480 by 800 pixels, so rows reflect the adapter's latest data.
 * serverIds, sendAs and soap reach the server over HTTPS with a session cookie, using its JSON
 * folder listing and SOAP requests, so what the server holds is checked without going through the
 * app.
 */
package in.ac.zalnolin.nitrmail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import in.ac.zalnolin.nitrmail.AppTestCase;
import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.ui.activity.mail.HomePage;
import in.ac.zalnolin.nitrmail.ui.activity.mail.IntroActivity;
import in.ac.zalnolin.nitrmail.ui.activity.mail.component.RecentFragment;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The intro, the home page's header and folder lists, star, delete, refresh, feedback. */
public class HomePageTest extends AppTestCase {

    /**
     * Set only by openSettled; refreshWhilePaused needs it, so it must follow openSettled in the
     * same test.
     */
    private ActivityController<HomePage> controller;

    @Test
    public void headerShowsUserDisplayNameAndQuotaTintedByUse() throws Exception {
        // Seed use: alice 50 MB (25 %), bob 120 MB (60 %), carol 180 MB (90 %) of 200 MB.
        String[][] cases = {
                {"alice", "alice123", "Alice Kumar", "25", "#167516"},
                {"bob", "bob12345", "Bob Das", "60", "#FFFF00"},
                {"carol", "carol123", "Carol Singh", "90", "#FF0000"}};
        // Each case holds user, password, expected display name, percent of quota used and
        // expected tint; for example 120 MB used of 200 MB gives 60.
        for (String[] c : cases) {
            logIn(c[0], c[1]);
            ActivityController<HomePage> opened = Robolectric.buildActivity(HomePage.class).setup();
            View header = ((NavigationView) opened.get().findViewById(R.id.nav_view)).getHeaderView(0);
            TextView displayname = header.findViewById(R.id.displayname);
            ProgressBar quotameter = header.findViewById(R.id.quotameter);
            // Name and quota arrive after the page opens, so both are polled for together.
            await(() -> displayname.getText().toString().equals(c[2]) && quotameter.getProgress() == Integer.parseInt(c[3]));
            assertEquals(c[0], ((TextView) header.findViewById(R.id.rollno)).getText().toString());
            assertEquals(Color.parseColor(c[4]), quotameter.getProgressTintList().getDefaultColor());
            // Full teardown, so the next user's page starts from a fresh activity.
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void drawerFoldersShowTheServersMails() throws Exception {
        logIn("alice", "alice123");
        HomePage home = openSettled();
        // Recent shows three inbox subjects, sorted by shown().
        assertEquals(Arrays.asList("Fest poster", "Lab schedule", "Timetable"), shown(home));
        String[][] folders = {{"Starred", "Fest poster"}, {"Sent", "Re: Lab schedule"}, {"Trash", "Old reminder"}};
        int[] items = {R.id.starred, R.id.sent, R.id.trash};
        for (int i = 0; i < items.length; i++) {
            String[] folder = folders[i];
            // Calls the activity's navigation handler directly with the drawer's menu item, as a
            // tap on it would.
            home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(items[i]));
            // Each folder lists exactly one mail.
            await(() -> shown(home).equals(Collections.singletonList(folder[1])));
            // Settling before the refresh below means its trigger is not dropped by a job still
            // holding a mutex.
            settle();
            assertEquals(folder[0], home.getTitle().toString());
            // A dialog that only pauses the page leaves the folder listening: a refresh pulled
            // after it ends, and its rows arrive while the page is paused again.
            refreshWhilePaused(home);
            assertEquals(Collections.singletonList(folder[1]), shown(home));
        }
    }

    @Test
    public void starAndUnstarReachTheServer() throws Exception {
        logIn("alice", "alice123");
        HomePage home = openSettled();
        // The tap swaps the star icon at once, before the server has been told.
        star(home, "Lab schedule").performClick();
        assertEquals(R.drawable.ic_star_yellow, shadowOf(star(home, "Lab schedule").getDrawable()).getCreatedFromResId());
        // Mail 101 is the mail starred here; it must appear in the server's flagged query.
        await(() -> serverIds("inbox", "is:flagged").contains("101"));
        // Settling keeps the unstar trigger from being dropped while the star's job still runs.
        settle();
        star(home, "Lab schedule").performClick();
        assertEquals(R.drawable.ic_star_border_grey, shadowOf(star(home, "Lab schedule").getDrawable()).getCreatedFromResId());
        await(() -> !serverIds("inbox", "is:flagged").contains("101"));
        // Unstarring leaves only mail 102 flagged, the one already starred before the test.
        assertEquals(Collections.singletonList("102"), serverIds("inbox", "is:flagged"));
    }

    @Test
    public void swipeDeletesOnTheServerAndUndoKeepsTheMail() throws Exception {
        logIn("alice", "alice123");
        HomePage home = openSettled();
        Fragment recent = home.getSupportFragmentManager().findFragmentById(R.id.flContent);
        RecyclerView list = recent.getView().findViewById(R.id.emaillist);
        // The private swipe callback is read and called directly, which skips touch gestures.
        ItemTouchHelper.SimpleCallback swipe = ReflectionHelpers.getField(recent, "simpleCallback");

        swipe.onSwiped(list.getChildViewHolder(row(home, "Timetable")), ItemTouchHelper.LEFT);
        // A left swipe removes the row at once and shows a snackbar with an undo action.
        await(() -> !shown(home).contains("Timetable") && snackbarAction(home) != null);
        snackbarAction(home).performClick();
        // Undo puts the row back.
        await(() -> shown(home).contains("Timetable"));

        swipe.onSwiped(list.getChildViewHolder(row(home, "Lab schedule")), ItemTouchHelper.RIGHT);
        // The deletion is committed when the snackbar times out.
        await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return serverIds("trash", null).contains("101");
        });
        // Only mail 101 left the server's inbox.
        assertEquals(Arrays.asList("102", "103", "104"), serverIds("inbox", null));
        assertEquals(Arrays.asList("Fest poster", "Timetable"), shown(home));
    }

    @Test
    public void pullToRefreshShowsNewMail() throws Exception {
        logIn("alice", "alice123");
        HomePage home = openSettled();
        // The mail is sent straight through the server, so the app only learns of it on a refresh.
        sendAs("bob", "bob12345", "alice@campus.example", "Project meeting");
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertTrue(refresh.isRefreshing());
        // The spinner stops only after the new mail is shown.
        await(() -> shown(home).contains("Project meeting") && !refresh.isRefreshing());
        assertEquals(Arrays.asList("Fest poster", "Lab schedule", "Project meeting", "Timetable"), shown(home));

        sendAs("carol", "carol123", "alice@campus.example", "Hostel form");
        // This second mail is fetched while the page is paused.
        refreshWhilePaused(home);
        assertEquals(Arrays.asList("Fest poster", "Hostel form", "Lab schedule", "Project meeting", "Timetable"), shown(home));
    }

    /**
     * Pauses and resumes the page, as a dialog-style screen does, then pulls to refresh and pauses
     * it again while the refresh runs; resumes it once the refresh has ended and its rows are read.
     */
    private void refreshWhilePaused(HomePage home) throws Exception {
        // A pause and resume as a dialog-style screen causes, before the refresh starts.
        controller.pause().resume();
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh);
        // As a pull does: the spinner shows and the listener is told.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // Paused while the refresh runs, so its result arrives to a paused page.
        controller.pause();
        // The spinner must still stop while paused, showing the folder kept listening.
        await(() -> !refresh.isRefreshing());
        settle();
        controller.resume();
    }

    @Test
    public void introSkipOrDoneStoresFlagAndOpensHome() throws Exception {
        logIn("alice", "alice123");
        // Two paths through the intro: Skip at once, or Next twice then Done.
        for (String[] clicks : new String[][]{{"Skip"}, {"Next", "Next", "Done"}}) {
            // Reset each round, so the flag checked below is the one this round stored.
            Shared_prefs.getInstance(app).setIntroSession(false);
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            for (String click : clicks) {
                // The button is found by its text anywhere in the window's view tree.
                button(intro.getWindow().getDecorView(), click).performClick();
                idle();
            }
            assertTrue(Shared_prefs.getInstance(app).getIntroSession());
            // Either path starts HomePage and finishes the intro.
            assertEquals(HomePage.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
            assertTrue(intro.isFinishing());
        }
    }

    @Test
    public void feedbackOpensWhatsAppOrSaysItIsNotInstalled() throws Exception {
        logIn("alice", "alice123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // With checks on, starting an activity that nothing handles throws, so the first tap
        // reaches the not-installed toast.
        shadowOf(app).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.feedback);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        // Registering a conversation activity with a SENDTO filter for smsto makes the second
        // tap's intent resolve and start it.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        shadowOf(home).clickMenuItem(R.id.feedback);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto", sent.getData().getScheme());
        assertEquals("Opening WhatsApp", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the home page and waits until Recent is shown and its follow-up inbox fetch is done. */
    private HomePage openSettled() throws Exception {
        controller = Robolectric.buildActivity(HomePage.class).setup();
        HomePage home = controller.get();
        // Recent is the fragment in flContent when the page opens.
        RecentFragment recent = (RecentFragment) home.getSupportFragmentManager().findFragmentById(R.id.flContent);
        // Three mails in Recent's list field mean its first load is done.
        await(() -> recent.emailArrayList.size() == 3);
        // Settling lets the inbox fetch queued by that first load finish too.
        settle();
        // The inbox fetch reloads Recent.
        await(() -> recent.emailArrayList.size() == 3 && shown(home).size() == 3);
        return home;
    }

    /**
     * Waits until no pending-table or inbox job holds its mutex, so a new trigger is not dropped,
     * and the table reads those jobs queued have been shown.
     */
    private void settle() throws Exception {
        Shared_prefs prefs = Shared_prefs.getInstance(app);
        // Polls until neither mutex flag is held, so the next trigger the test sends is not
        // dropped.
        await(() -> !prefs.getPendingTableMutex() && !prefs.getEmailTableMutex());
        // A task queued on the serial executor runs after every task queued before it; the second
        // round catches tasks that the first round's tasks queued.
        for (int i = 0; i < 2; i++) {
            CountDownLatch drained = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
            await(() -> drained.getCount() == 0);
        }
    }

    /** The subjects in the shown folder's list, sorted. */
    private static List<String> shown(HomePage home) {
        RecyclerView list = laidOut(home);
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            // A row being animated out after a swipe has no adapter position.
            if (list.getChildAdapterPosition(list.getChildAt(i)) != RecyclerView.NO_POSITION)
                subjects.add(((TextView) list.getChildAt(i).findViewById(R.id.short_msg)).getText().toString());
        // Sorted so comparisons do not depend on row order.
        Collections.sort(subjects);
        return subjects;
    }

    private static View row(HomePage home, String subject) {
        RecyclerView list = laidOut(home);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.short_msg)).getText().toString().equals(subject))
                return list.getChildAt(i);
        // Fails the test when no laid-out row shows the subject.
        throw new AssertionError("no row " + subject);
    }

    /** The shown folder's list, laid out afresh, so the rows are read as the next layout pass shows them. */
    private static RecyclerView laidOut(HomePage home) {
        RecyclerView list = home.getSupportFragmentManager().findFragmentById(R.id.flContent).getView().findViewById(R.id.emaillist);
        // A layout request, then an exact measure and layout at 480 by 800, binds rows for the
        // current data; rows below 800 pixels are not laid out.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static ImageView star(HomePage home, String subject) {
        return row(home, subject).findViewById(R.id.flag_imageview);
    }

    private static View snackbarAction(Activity activity) {
        View action = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        // Null unless the action view exists and is shown.
        return action != null && action.isShown() ? action : null;
    }

    private static Button button(View view, String text) {
        // A depth-first search returning the first button whose text matches exactly; null when
        // none does.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text))
            return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Mail ids the server now lists in alice's folder, asked with the session's own token. */
    private List<String> serverIds(String folder, String query) throws Exception {
        // The folder is asked for under the stored username, so it lists the logged-in user's
        // mail.
        String user = Shared_prefs.getInstance(app).get_username();
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://mail.campus.example/home/" + user + "/"
                + folder + "?fmt=json" + (query == null ? "" : "&query=" + query)).openConnection();
        // The app's stored auth token goes in as the session cookie, so the server answers as that
        // session.
        connection.setRequestProperty("Cookie", "ZM_AUTH_TOKEN=" + Shared_prefs.getInstance(app).getAuthToken());
        // Each entry of the JSON "m" array is one mail, and its "id" field is collected.
        JSONArray mails = new org.json.JSONObject(read(connection.getInputStream())).getJSONArray("m");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < mails.length(); i++)
            ids.add(mails.getJSONObject(i).getString("id"));
        Collections.sort(ids);
        return ids;
    }

    /** Another user sends a mail through the server, as a second client would. */
    private static void sendAs(String user, String password, String to, String subject) throws Exception {
        // Logs in through a SOAP AuthRequest, then pulls the token from the reply with a regular
        // expression; the test fails if none is found.
        String auth = soap(null, "<AuthRequest xmlns=\"urn:zimbraAccount\"><account by=\"name\">" + user
                + "</account><password>" + password + "</password></AuthRequest>");
        Matcher token = Pattern.compile("<authToken>([^<]+)</authToken>").matcher(auth);
        assertTrue(token.find());
        // Sends one message to the given address with the subject and a short plain-text part, all
        // under that user's token.
        soap(token.group(1), "<SendMsgRequest xmlns=\"urn:zimbraMail\"><m><e t=\"t\" a=\"" + to + "\"/><su>" + subject
                + "</su><mp ct=\"multipart/mixed\"><mp ct=\"text/plain\"><content>See you at 5.</content></mp></mp></m></SendMsgRequest>");
    }

    private static String soap(String token, String body) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://mail.campus.example/service/soap").openConnection();
        // Turning on output makes the connection send a POST carrying the envelope.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // The cookie is sent only when a token is given; the login request has none.
        if (token != null)
            connection.setRequestProperty("Cookie", "ZM_AUTH_TOKEN=" + token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                    + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test before the reply is read.
        assertEquals(200, connection.getResponseCode());
        return read(connection.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        // Closes the stream once read, and decodes all its bytes as UTF-8.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            stream.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
