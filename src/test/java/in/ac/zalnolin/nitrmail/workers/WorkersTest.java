/*
 * Drives each worker job end to end from the call a screen's view model makes, and judges the
 * outcome only by the events the app posts on the default EventBus and by per-user operation
 * counters read from the Firebase tree. Every event posted during a test is gathered in events.
 * awaitEvent polls until one of the wanted class matches a predicate, then returns the earliest
 * such event, so a test clears the list before repeating a request whose answer has the same
 * class. list pairs that clear with a fetch and waits for the EmailDataPack with a folder tag.
 * count reads users/<user>/<operation> to prove that exactly one server call happened.
 */
package in.ac.zalnolin.nitrmail.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import in.ac.zalnolin.nitrmail.AppTestCase;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmail;
import in.ac.zalnolin.nitrmail.database.telegramtable.Telegram;
import in.ac.zalnolin.nitrmail.models.Repository;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.viewmodel.ComposeDialogViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.ComposeEmailViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.HomePageViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.InboxMailViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.LoginViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.NotificationViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.RecentEmailViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.SentMailViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.ShowAcademicChannelViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.ShowFullEmailViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.ShowNitChannelViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.StarredMailViewModel;
import in.ac.zalnolin.nitrmail.viewmodel.TrashMailViewModel;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

/**
 * Each worker job as the view models start it, through Repository, JobHandlers and the
 * worker, against the stand-in server; results are read as the DataPacks the app posts.
 */
public class WorkersTest extends AppTestCase {

    /**
     * Copy-on-write so that EventBus can append from worker threads while the test thread streams
     * over the list without a ConcurrentModificationException; arrival order is kept, and
     * awaitEvent relies on it.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    /**
     * With EventBus's default event inheritance, an Object parameter receives every posted event
     * of any class, on the posting thread.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void loginRefusedThenAccepted() throws Exception {
        LoginViewModel login = new LoginViewModel(app);
        login.startAuthJob("alice", "alice999");
        DataPacks.AuthDataPack refused = awaitEvent(DataPacks.AuthDataPack.class, p -> true);
        assertFalse(refused.isLoginSuccess);
        // isHttpError false marks this as the server refusing the password, not a failed
        // connection; the separate Authorization event carries the refusal flag.
        assertFalse(refused.isHttpError);
        assertTrue(events(DataPacks.Authorization.class).get(0).isUserAuthorizationFailed);

        // Cleared so the next awaitEvent cannot return the refused pack, which would otherwise
        // still be the first AuthDataPack in the list.
        events.clear();
        login.startAuthJob("alice", "alice123");
        DataPacks.AuthDataPack accepted = awaitEvent(DataPacks.AuthDataPack.class, p -> true);
        assertTrue(accepted.isLoginSuccess);
        assertEquals("alice", accepted.username);
        // The token in the pack must already be saved in Shared_prefs by the time the pack is
        // seen.
        assertEquals(accepted.token, Shared_prefs.getInstance(app).getAuthToken());
        // A successful login posts no Authorization event at all.
        assertTrue(events(DataPacks.Authorization.class).isEmpty());
    }

    @Test
    public void folderListsAreStoredAndRead() throws Exception {
        logIn("alice", "alice123");
        // The recent fetch goes on into an inbox refresh, as the recent screen's pull does.
        new RecentEmailViewModel(app).fetchRecentEmailsJob();
        // Compared as sets, so the order of the recent list is not asserted; the inbox below must
        // come back as 101 to 104 in exactly that order.
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L, 103L)), new HashSet<>(ids(awaitList("Recent"))));
        // Starts no fetch of its own and clears nothing, but waits for the inbox pack that the
        // chained refresh posts.
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L), ids(awaitList("inbox")));
        // Tags are matched with equals, so case counts: the recent and starred packs carry
        // "Recent" and "Starred", the other folders lowercase names.
        assertEquals(Arrays.asList(105L), ids(list("sent", () -> new SentMailViewModel(app).fetchEmailJob())));
        assertEquals(Arrays.asList(106L), ids(list("trash", () -> new TrashMailViewModel(app).fetchEmailJob())));
        assertEquals(Arrays.asList(102L), ids(list("Starred", () -> new StarredMailViewModel(app).fetchStarredEmailsJob())));
    }

    @Test
    public void aFetchAnswersTheCallerThatStartedIt() throws Exception {
        logIn("alice", "alice123");
        List<DataPacks.EmailListDataPack> first = new CopyOnWriteArrayList<>();
        List<DataPacks.EmailListDataPack> second = new CopyOnWriteArrayList<>();
        // This first getInstance only hands over a callback and starts nothing. The fetch is
        // started through the second call, and its answer must reach second alone, not the
        // callback passed earlier.
        FetchEmailListWorker.getInstance(app, first::add);
        FetchEmailListWorker.getInstance(app, second::add).FetchEmail("alice", Shared_prefs.getInstance(app).getAuthToken());
        await(() -> !second.isEmpty());
        assertTrue(second.get(0).isEmailFetched);
        assertTrue(first.isEmpty());
    }

    @Test
    public void fullMessageIsStoredCountedAndMarkedRead() throws Exception {
        logIn("alice", "alice123");
        // Full-message fetches the server has recorded for alice, read beforehand so the check
        // below proves exactly one more.
        int counted = count("alice", "fullemail");
        ShowFullEmailViewModel viewModel = new ShowFullEmailViewModel(app);
        viewModel.fetchFullMsgFromServer(103);
        DataPacks.FullMessageDataPack pack = awaitEvent(DataPacks.FullMessageDataPack.class, p -> true);
        assertTrue(pack.isOperationDone);
        assertTrue(pack.long_message.contains("the new timetable is attached"));
        assertEquals(counted + 1, count("alice", "fullemail"));

        // Both reads must find the message the server fetch above brought in; no earlier
        // StaticEmail or AttachmentDataPack exists, so no clear is needed first.
        viewModel.fetchStaticEmail(103);
        viewModel.fetchAttachments(103);
        assertTrue(awaitEvent(StaticEmail.class, p -> true)
                .getFull_msg().contains("the new timetable is attached"));
        assertEquals("timetable.pdf", awaitEvent(DataPacks.AttachmentDataPack.class, p -> true).attachments.get(0).getFilename());

        // Opening the message must mark it read in the next inbox list; get() throws if 103 is
        // missing from that list.
        Email listed = list("inbox", () -> new InboxMailViewModel(app).fetchEmailJob()).stream()
                .filter(e -> e.getEmail_id() == 103).findFirst().get();
        assertTrue(listed.getView_status());
    }

    @Test
    public void itemActionsChangeTheNextFolderLists() throws Exception {
        logIn("alice", "alice123");
        InboxMailViewModel inbox = new InboxMailViewModel(app);
        // The code and data pairs are passed as the inbox screen queues them. The operation name
        // only picks the server counter to wait on, so "flag" and "!flag" are counted apart.
        act(inbox, 101, 2, 21, "flag");
        act(inbox, 102, 2, 22, "!flag");
        act(inbox, 104, 1, 11, "delete");

        List<Email> listed = list("inbox", inbox::fetchEmailJob);
        // 104 has left the inbox after the delete; in the trash it follows the 106 already there.
        assertEquals(Arrays.asList(101L, 102L, 103L), ids(listed));
        // Indexes 0 and 1 are 101 and 102, as the line above proved.
        assertTrue(listed.get(0).getFlag_status());
        assertFalse(listed.get(1).getFlag_status());
        assertEquals(Arrays.asList(106L, 104L), ids(list("trash", () -> new TrashMailViewModel(app).fetchEmailJob())));
    }

    @Test
    public void sendDeliversOrReportsABadAddress() throws Exception {
        logIn("alice", "alice123");
        // Sends the server has recorded for alice before this test sends anything.
        int counted = count("alice", "sended");
        ComposeEmailViewModel compose = new ComposeEmailViewModel(app);
        compose.sendEmail(message("bob@campus.example", "Lab report"));
        assertTrue(awaitEvent(DataPacks.SendEmailDataPack.class, p -> true).isOperationDone);
        assertEquals(counted + 1, count("alice", "sended"));

        // Cleared so the refused send is not answered by the first send's pack.
        events.clear();
        compose.sendEmail(message("nobody@campus.example", "Lost"));
        DataPacks.SendEmailDataPack refused = awaitEvent(DataPacks.SendEmailDataPack.class, p -> true);
        assertTrue(refused.isInvalidEmail);
        assertFalse(refused.isOperationDone);
        // The refused address leaves the send counter where the first send put it.
        assertEquals(counted + 1, count("alice", "sended"));

        // Logging in as the recipient proves delivery: the sent subject shows as the description
        // of the first mail in bob's inbox.
        logIn("bob", "bob12345");
        assertEquals("Lab report", list("inbox", () -> new InboxMailViewModel(app).fetchEmailJob()).get(0).getDescription());
    }

    @Test
    public void autocompleteSuggestsMatchingAddresses() throws Exception {
        logIn("alice", "alice123");
        new ComposeDialogViewModel(app).searchForSuggestion("car");
        DataPacks.SuggestionDataPack pack = awaitEvent(DataPacks.SuggestionDataPack.class, p -> true);
        // Only one address matches the prefix, so any extra suggestion breaks the equality.
        assertEquals(Arrays.asList("carol@campus.example"), pack.list);
    }

    @Test
    public void quotaReportsTheMailboxUse() throws Exception {
        logIn("alice", "alice123");
        new HomePageViewModel(app).getUsageQuotaJob();
        DataPacks.GetQuotaDataPack pack = awaitEvent(DataPacks.GetQuotaDataPack.class, p -> true);
        // The bounds below are 50 MiB (50 × 1048576 = 52428800) and 51 MiB (53477376), so the
        // mails must add more than nothing and less than 1 MiB.
        assertTrue(pack.isOperationDone);
        // 50 MiB besides the mails, and the mails themselves.
        assertTrue(pack.uses > 52428800L && pack.uses < 53477376L);
    }

    @Test
    public void notificationPrefsAreReadAndSet() throws Exception {
        logIn("alice", "alice123");
        NotificationViewModel viewModel = new NotificationViewModel(app);
        viewModel.getNotifyStatusJob();
        DataPacks.GetPrefDataPack before = awaitEvent(DataPacks.GetPrefDataPack.class, p -> true);
        assertEquals("Alice Kumar", before.displayName);
        // No forwarding address is set yet, so email_id is null and notifications are off.
        assertNull(before.email_id);
        assertFalse(before.isNotifyEnabled);

        viewModel.setNotifyStatusJob("alice.kumar@gmail.example", true);
        assertTrue(awaitEvent(DataPacks.SetPrefDataPack.class, p -> true).isOperationDone);
        // Cleared so the second read is not answered by the first GetPrefDataPack still in the
        // list.
        events.clear();
        viewModel.getNotifyStatusJob();
        DataPacks.GetPrefDataPack after = awaitEvent(DataPacks.GetPrefDataPack.class, p -> true);
        assertEquals("alice.kumar@gmail.example", after.email_id);
        assertTrue(after.isNotifyEnabled);
    }

    @Test
    public void telegramListsFetchAfterTheNewestStoredPost() throws Exception {
        logIn("alice", "alice123");
        int counted = count("alice", "telegram");
        // Post 12 was fetched before, so only newer SAC posts come.
        Repository.getInstance(app).insertTelegram(new Telegram(12, "sac"));
        // The NIT channel answers with the "sac" pack and the academic one with "ugpg"; 12 in the
        // list is the stored post and 13 the newer one fetched.
        new ShowNitChannelViewModel(app).fetchTelegramListFromServer();
        assertEquals(Arrays.asList(12L, 13L), telegramIds("sac"));
        new ShowAcademicChannelViewModel(app).fetchTelegramListFromServer();
        assertEquals(Arrays.asList(21L, 22L), telegramIds("ugpg"));
        // After the two channel fetches, the server's telegram counter has risen by two.
        assertEquals(counted + 2, count("alice", "telegram"));
    }

    @Test
    public void staleTokenLogsInAgainAndRetries() throws Exception {
        logIn("alice", "alice123");
        // A token the server rejects, so the fetch must first meet a token error.
        Shared_prefs.getInstance(app).setAuthToken("stale-token");
        new InboxMailViewModel(app).fetchEmailJob();
        // The inbox list arrives only after the retry, so by now every EmailListDataPack of this
        // test is in events.
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L), ids(awaitList("inbox")));
        List<DataPacks.EmailListDataPack> results = events(DataPacks.EmailListDataPack.class);
        // The first pack reports the stale token and the last one the successful fetch, and the
        // saved token has been replaced.
        assertTrue(results.get(0).isTokenError);
        assertTrue(results.get(results.size() - 1).isEmailFetched);
        assertNotEquals("stale-token", Shared_prefs.getInstance(app).getAuthToken());
    }

    /**
     * One star, unstar or delete as the inbox screen queues it; done when the server's answer is
     * counted and the executor has let go of the pending table (a refresh meanwhile is dropped).
     */
    private void act(InboxMailViewModel inbox, long emailId, int code, int data, String operation) throws Exception {
        int counted = count("alice", operation);
        inbox.UpdatePendingStatus(emailId, code, data);
        await(() -> count("alice", operation) == counted + 1 && !Shared_prefs.getInstance(app).getPendingTableMutex());
    }

    private static DataPacks.ComposeEmailDataPack message(String to, String subject) {
        DataPacks.ComposeEmailDataPack pack = new DataPacks.ComposeEmailDataPack();
        // Copied into a java.util.ArrayList, since Arrays.asList alone gives a fixed-size list of
        // another class.
        pack.to = new ArrayList<>(Arrays.asList(to));
        pack.subject = subject;
        pack.body = "The report is due on Friday.";
        pack.isPlain = true;
        return pack;
    }

    /**
     * Clears first so that a pack with the same tag from an earlier fetch cannot be returned.
     */
    private List<Email> list(String tag, Runnable fetch) throws Exception {
        events.clear();
        fetch.run();
        return awaitList(tag);
    }

    private List<Email> awaitList(String tag) throws Exception {
        return awaitEvent(DataPacks.EmailDataPack.class, p -> p.tag.equals(tag)).emails;
    }

    private List<Long> telegramIds(String tag) throws Exception {
        // Sorted by id, so the callers' expected lists are ascending whatever order the pack
        // holds.
        return awaitEvent(DataPacks.TelegramDataPack.class, p -> p.tag.equals(tag)).telegrams.stream()
                .map(Telegram::getId).sorted().collect(Collectors.toList());
    }

    private static List<Long> ids(List<Email> emails) {
        return emails.stream().map(Email::getEmail_id).collect(Collectors.toList());
    }

    /**
     * Polls with AppTestCase's await until an event of the type matches, then returns the earliest
     * match in arrival order.
     */
    private <T> T awaitEvent(Class<T> type, Predicate<T> match) throws Exception {
        await(() -> events(type).stream().anyMatch(match));
        return events(type).stream().filter(match).findFirst().get();
    }

    private <T> List<T> events(Class<T> type) {
        // isInstance also accepts subclasses of the given type.
        return events.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    private static int count(String user, String operation) {
        Object value = firebaseValue("users", user, operation);
        // A counter never written reads as 0; a stored value must be an Integer, or the cast
        // throws.
        return value == null ? 0 : (Integer) value;
    }
}
