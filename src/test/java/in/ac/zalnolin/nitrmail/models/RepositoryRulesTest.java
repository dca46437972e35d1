/*
 * Drives Repository as the app does and checks the results two ways. Results the repository posts
 * on the bus are collected through the catch-all subscriber, and table contents are read through
 * the DAOs on a worker thread. Because inserts and reads run in the background, each check waits
 * with await until the event or row appears.
 */
package in.ac.zalnolin.nitrmail.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import in.ac.zalnolin.nitrmail.AppTestCase;
import in.ac.zalnolin.nitrmail.database.attachmenttable.Attachment;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.database.pendingtable.Pending;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmail;
import in.ac.zalnolin.nitrmail.database.telegramtable.Telegram;
import in.ac.zalnolin.nitrmail.models.executors.JobHandlers;
import in.ac.zalnolin.nitrmail.utils.Cryptography;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

/**
 * The Room tables through Repository as the app uses them, the pending-table rule,
 * the action types, the stored password and logout's clear_session.
 */
public class RepositoryRulesTest extends AppTestCase {

    private static final long HOUR = 3600000L;

    /**
     * Copy-on-write because the bus may deliver on the posting background thread while the test
     * thread reads the list.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Repository repository;

    @Before
    public void subscribe() {
        repository = Repository.getInstance(app);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void listsReadTheirOwnRowsAndDeleteTakesTheMailsParts() throws Exception {
        long now = System.currentTimeMillis();
        repository.insertEmail(mail(1, now - HOUR, false, "inbox"));
        // Ten days old and flagged, so it is starred but not recent; mail 1, one hour old, is the
        // only recent inbox row.
        repository.insertEmail(mail(2, now - 240 * HOUR, true, "inbox"));
        repository.insertEmail(mail(3, now - HOUR, true, "sent"));
        repository.insertEmail(mail(4, now - 2 * HOUR, false, "trash"));
        Attachment attachment = new Attachment();
        attachment.setEmail_id(2);
        attachment.setFilename("notes.pdf");
        repository.insertAttachment(attachment);
        StaticEmail full = new StaticEmail(2);
        full.setFull_msg("The whole body");
        repository.insertStaticEmail(full);

        assertEquals(Arrays.asList(1L, 2L), list("inbox", () -> repository.getAllEmailsAsList("inbox")));
        assertEquals(Arrays.asList(3L), list("sent", () -> repository.getSentEmail("sent")));
        assertEquals(Arrays.asList(4L), list("trash", () -> repository.getTrashEmail("trash")));
        assertEquals(Arrays.asList(2L), list("Starred", () -> repository.getStarredEmail("inbox")));
        assertEquals(Arrays.asList(1L), list("Recent", () -> repository.getRecentEmail("inbox")));

        // Starring and deleting as the inbox screen does.
        repository.ChangeFlagStatusEmail(1, true);
        // Deleting mail 2 must also remove its attachment and StaticEmail row: the reads below
        // return an empty attachment list and a StaticEmail with an empty body.
        repository.deleteEmail(mail(2, now - 240 * HOUR, true, "inbox"));
        assertEquals(Arrays.asList(1L), list("Starred", () -> repository.getStarredEmail("inbox")));
        assertEquals(Arrays.asList(1L), list("inbox", () -> repository.getAllEmailsAsList("inbox")));
        repository.getAttachmentByEid(2);
        repository.getByIdStaticEmail(2);
        await(() -> !events(DataPacks.AttachmentDataPack.class).isEmpty() && !events(StaticEmail.class).isEmpty());
        assertTrue(events(DataPacks.AttachmentDataPack.class).get(0).attachments.isEmpty());
        assertEquals("", events(StaticEmail.class).get(0).getFull_msg());
    }

    @Test
    public void pendingTableKeepsOneRowPerMailAndRequestCode() throws Exception {
        // An inbox refresh is running, so the executor waits and the rows stay in the table.
        Shared_prefs.getInstance(app).setEmailTableMutex(true);
        pending(7, 2, 21, "7/2/21");
        // Same mail and request code as 7/2/21, so the new data replaces that row instead of
        // adding one.
        pending(7, 2, 22, "7/2/22");
        pending(7, 1, 11, "7/2/22 7/1/11");
        // A different mail adds its own row even with the same code and data.
        pending(8, 2, 21, "7/2/22 7/1/11 8/2/21");
    }

    @Test
    public void actionTypeFollowsRequestCodeAndData() {
        GenericMethods genericMethods = new GenericMethods();
        // Code 1 pairs only with data 11 and code 2 only with data 21 or 22; any other pair or
        // code gives the empty string.
        assertEquals("delete", genericMethods.getActionType(new Pending(5, 1, 11)));
        assertEquals("flag", genericMethods.getActionType(new Pending(5, 2, 21)));
        assertEquals("!flag", genericMethods.getActionType(new Pending(5, 2, 22)));
        assertEquals("", genericMethods.getActionType(new Pending(5, 1, 21)));
        assertEquals("", genericMethods.getActionType(new Pending(5, 2, 11)));
        assertEquals("", genericMethods.getActionType(new Pending(5, 3, 21)));
        assertEquals("", genericMethods.getActionType(new Pending(5, 9, 11)));
    }

    @Test
    public void storedPasswordIsEncryptedAndComesBackAfterARestart() throws Exception {
        String encrypted = Cryptography.getInstance(app).encryptData("alice123");
        Shared_prefs.getInstance(app).set_session("alice", encrypted, "token");
        for (Object value : app.getSharedPreferences("creds_session", Context.MODE_PRIVATE).getAll().values())
            assertFalse(String.valueOf(value).contains("alice123"));
        assertEquals("alice123", JobHandlers.getDecryptedPassword(app));

        // A new process: the singletons go, what was stored stays.
        drop(Cryptography.class);
        drop(Shared_prefs.class);
        assertEquals("alice123", JobHandlers.getDecryptedPassword(app));
    }

    @Test
    public void clearSessionEmptiesTablesAndSession() throws Exception {
        Shared_prefs prefs = Shared_prefs.getInstance(app);
        prefs.set_session("alice", Cryptography.getInstance(app).encryptData("alice123"), "token");
        prefs.setEmailTableMutex(true);
        repository.insertEmail(mail(1, System.currentTimeMillis(), false, "inbox"));
        repository.insertPending(new Pending(1, 2, 21));
        Attachment attachment = new Attachment();
        attachment.setEmail_id(1);
        repository.insertAttachment(attachment);
        repository.insertStaticEmail(new StaticEmail(1));
        repository.insertTelegram(new Telegram(11, "sac"));
        // Waits for the last async insert to land, so no insert can arrive after the clear and
        // leave a row behind.
        await(() -> query(() -> repository.telegramDao.getAllTelegramList("sac").size() == 1));

        prefs.clear_session();
        await(() -> query(() -> repository.emailDao.getEmailsList("inbox").isEmpty()
                && repository.pendingDao.getAllPendingRequest().isEmpty()
                && repository.attachmentDao.getAttachmentByEId(1).isEmpty()
                && repository.staticEmailDao.getById(1) == null
                && repository.telegramDao.getAllTelegramList("sac").isEmpty()));
        assertFalse(prefs.get_session_token());
        // After the clear, the getters return these literal strings rather than the stored values.
        assertEquals("username", prefs.get_username());
        assertEquals("password", prefs.get_encrypted_password());
        // The clear also releases the mutex set above.
        assertFalse(prefs.getEmailTableMutex());
    }

    private void pending(long emailId, int code, int data, String expected) throws Exception {
        repository.getPendingStatus(emailId, code, data);
        // Rows are written as emailId/code/data, joined by spaces in the order the DAO returns
        // them, for example "7/2/22 7/1/11".
        await(() -> query(() -> repository.pendingDao.getAllPendingRequest().stream()
                .map(p -> p.getEmail_id() + "/" + p.getRequest_code() + "/" + p.getRequest_data())
                .collect(Collectors.joining(" ")).equals(expected)));
    }

    private List<Long> list(String tag, Runnable read) throws Exception {
        // Cleared first so that a pack from an earlier read is not taken for this one.
        events.clear();
        read.run();
        await(() -> !events(DataPacks.EmailDataPack.class).isEmpty());
        DataPacks.EmailDataPack pack = events(DataPacks.EmailDataPack.class).get(0);
        assertEquals(tag, pack.tag);
        List<Long> ids = new ArrayList<>();
        for (Email email : pack.emails)
            ids.add(email.getEmail_id());
        return ids;
    }

    private <T> List<T> events(Class<T> type) {
        return events.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    private static Email mail(long id, long date, boolean flagged, String folder) {
        // Only the id, date, flag and folder vary between calls; the other fields are the same in
        // every row.
        return new Email(id, "bob@campus.example", "alice@campus.example", "Subject " + id, "Text " + id, date,
                "", "", false, flagged, false, folder);
    }

    /** Room refuses the main thread, which is the test's thread here. */
    private static <T> T query(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // get() blocks until the query ends and rethrows any failure wrapped in
        // ExecutionException.
        return task.get();
    }

    private static void drop(Class<?> type) throws Exception {
        // Unlike the base class reset, Context fields stay, so only the singleton instances are
        // rebuilt.
        for (Field field : type.getDeclaredFields())
            if (field.getType() == type) {
                field.setAccessible(true);
                field.set(null, null);
            }
    }
}
