/*
 * Drives the home page as the logged-in user alice, opens the Inbox from the navigation drawer,
 * and checks four things: the rows it shows, that a star tap and a left-swipe delete reach the
 * server, and that logout clears the session, the user's active value and the local inbox table.
 * Every test starts with openInbox, which waits until both the Recent load and the inbox fetch
 * have settled, so the list always holds the four seeded mails. The Inbox subscriber is registered
 * on the default EventBus only after that point, so it sees only the packs posted later.
 */
package in.ac.zalnolin.nitrmail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import in.ac.zalnolin.nitrmail.AppTestCase;
import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.FireDatabase;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.models.Repository;
import in.ac.zalnolin.nitrmail.ui.activity.mail.HomePage;
import in.ac.zalnolin.nitrmail.ui.activity.mail.LoginActivity;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The Inbox (InboxMailFragment from HomePage's drawer): its list, star and delete from it, and logout. */
public class InboxTest extends AppTestCase {

    /**
     * Both fields are set by openInbox, which every test calls first, so they are null before
     * that.
     */
    private HomePage home;
    private RecyclerView list;

    /** Catches what the app's inbox fetches get from the server and what its inbox table holds. */
    public static class Inbox {
        /**
         * The last list pack posted on the bus, whatever fetch posted it; null until one arrives,
         * which is why tests poll it with await.
         */
        DataPacks.EmailListDataPack fetched;
        /**
         * Only packs tagged "inbox" are kept, since reads of other tables, such as Recent, post
         * the same pack type.
         */
        DataPacks.EmailDataPack stored;

        /**
         * With no thread mode given, EventBus calls this on the posting thread, so the fields may
         * be written off the main thread while await polls them.
         */
        @Subscribe
        public void onFetched(DataPacks.EmailListDataPack pack) {
            fetched = pack;
        }

        @Subscribe
        public void onStored(DataPacks.EmailDataPack pack) {
            if ("inbox".equals(pack.tag))
                stored = pack;
        }
    }

    private void openInbox() throws Exception {
        logIn("alice", "alice123");
        // setup() takes the activity through create, start and resume, so its first loads are
        // already running when it returns.
        home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Recent loads first and ends in an inbox fetch; the user opens the Inbox once that is done.
        await(settled());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.inbox, 0);
        idle();
        list = home.findViewById(R.id.emaillist);
        // First the four seeded rows must appear; then background work must settle so later swipes
        // and reads see a stable list.
        await(() -> subjects().size() == 4);
        await(settled());
    }

    /** The subjects of the rows shown, read as the next layout pass shows them. */
    private List<String> subjects() {
        // Forcing a layout pass and idling makes rows bound since the last pass appear as
        // children; only laid-out rows are children, in top-to-bottom order.
        list.requestLayout();
        idle();
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            // A row being animated out after a swipe has no adapter position.
            if (list.getChildAdapterPosition(list.getChildAt(i)) != RecyclerView.NO_POSITION)
                subjects.add(((TextView) list.getChildAt(i).findViewById(R.id.short_msg)).getText().toString());
        return subjects;
    }

    /**
     * Returns the first mail whose description equals the subject, or null when none does; the
     * delete test relies on that null.
     */
    private static Email find(List<Email> emails, String subject) {
        for (Email email : emails)
            if (email.getDescription().equals(subject))
                return email;
        return null;
    }

    @Test
    public void inboxListShownAfterFetch() throws Exception {
        openInbox();
        assertEquals("Inbox", home.getTitle().toString());
        assertEquals(Arrays.asList("Lab schedule", "Fest poster", "Timetable", "Library notice"), subjects());
        assertEquals("bob@campus.example", ((TextView) list.getChildAt(0).findViewById(R.id.email_from)).getText().toString());
    }

    @Test
    public void starAndDeleteFromTheListReachTheServer() throws Exception {
        openInbox();
        // Stars the first row, "Lab schedule", through its flag icon.
        list.getChildAt(0).findViewById(R.id.flag_imageview).performClick();
        // The fragment's swipe callback is read by reflection from the fragment in flContent, and
        // onSwiped is called directly instead of simulating a drag.
        ItemTouchHelper.SimpleCallback swipe = ReflectionHelpers.getField(
                home.getSupportFragmentManager().findFragmentById(R.id.flContent), "simpleCallback");
        // Adapter position 3 is "Library notice", the last of the four rows.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(3), ItemTouchHelper.LEFT);
        idle();
        assertEquals(Arrays.asList("Lab schedule", "Fest poster", "Timetable"), subjects());
        assertEquals("1 item deleted", snackbar(home));
        // No undo: the snackbar times out and the delete goes ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(settled());

        // A pull to refresh pushes what is still pending, then fetches what the server now lists.
        Inbox inbox = new Inbox();
        // Registered only after the delete, so fetched can hold nothing but the refresh's answer.
        EventBus.getDefault().register(inbox);
        home.onRefresh();
        await(() -> inbox.fetched != null);
        assertTrue(find(inbox.fetched.emailArrayList, "Lab schedule").getFlag_status());
        assertNull(find(inbox.fetched.emailArrayList, "Library notice"));
        // 3 is the four seeded mails minus the one deleted.
        assertEquals(3, inbox.fetched.emailArrayList.size());
    }

    @Test
    public void logoutClearsSessionAndTablesAndReturnsToLogin() throws Exception {
        openInbox();
        // Sets alice's login value first, so the 0 checked below shows that logout reset it.
        FireDatabase.getInstance(app).setLoginVariable("alice");
        shadowOf(home).clickMenuItem(R.id.logout);
        idle();
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Shared_prefs.getInstance(app).get_session_token());
        assertEquals(0, firebaseValue("users", "alice", "active"));

        Inbox inbox = new Inbox();
        EventBus.getDefault().register(inbox);
        // Reading the inbox table after logout posts a pack tagged "inbox"; its empty list shows
        // the table was cleared.
        Repository.getInstance(app).getAllEmailsAsList("inbox");
        await(() -> inbox.stored != null);
        assertTrue(inbox.stored.emails.isEmpty());
    }
}
