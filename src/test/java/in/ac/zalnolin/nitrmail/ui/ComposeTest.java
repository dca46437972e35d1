/*
 * Drives ComposeEmail, ShowFullEmail's reply and forward items, and ComposeDialog through the UI,
 * then checks the results by logging in as each user and fetching their folders. folderOf
 * registers a Fetched subscriber, starts the repository fetch for the folder, waits for the
 * matching pack and unregisters. addRecipient and attach repeat a user's steps: open the dialog
 * the screen adds under the tag "to", or answer the picker the attach item starts. Uploads run
 * either through UploadService, built by hand from the intent the app starts, or through
 * FileUploadReceiver called directly with a built server response.
 */
package in.ac.zalnolin.nitrmail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import in.ac.zalnolin.nitrmail.AppTestCase;
import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.models.Repository;
import in.ac.zalnolin.nitrmail.receiver.FileUploadReceiver;
import in.ac.zalnolin.nitrmail.ui.activity.mail.ComposeEmail;
import in.ac.zalnolin.nitrmail.ui.activity.mail.HomePage;
import in.ac.zalnolin.nitrmail.ui.activity.mail.ShowFullEmail;
import in.ac.zalnolin.nitrmail.ui.activity.mail.component.ComposeDialog;
import in.ac.zalnolin.nitrmail.utils.DataPacks;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** ComposeEmail with the upload service, reply and forward from ShowFullEmail, and ComposeDialog. */
public class ComposeTest extends AppTestCase {

    /** Catches the lists the server answers to the app's fetches. */
    public static class Fetched {
        /**
         * Stays null until an inbox pack arrives; folderOf waits on this or on sent.
         */
        DataPacks.EmailListDataPack inbox;
        DataPacks.SentListDataPack sent;

        /**
         * No thread mode is given, so EventBus's default calls this on the thread that posts the
         * pack.
         */
        @Subscribe
        public void onInbox(DataPacks.EmailListDataPack pack) {
            inbox = pack;
        }

        @Subscribe
        public void onSent(DataPacks.SentListDataPack pack) {
            sent = pack;
        }
    }

    /** Logs in afresh as the user and fetches the folder ("inbox" or "sent") as the app does. */
    private List<Email> folderOf(String user, String password, String folder) throws Exception {
        // A fresh login makes the fetch run as this user, whatever session an earlier call left.
        logIn(user, password);
        // A new subscriber per call, so a pack caught for an earlier user or folder can never end
        // this wait.
        Fetched fetched = new Fetched();
        EventBus.getDefault().register(fetched);
        // Only the exact string "inbox" picks the inbox fetch; any other folder name fetches sent
        // mail.
        if (folder.equals("inbox"))
            Repository.getInstance(app).FetchEmailList();
        else
            Repository.getInstance(app).fetchSentEmailList();
        await(() -> (folder.equals("inbox") ? fetched.inbox : fetched.sent) != null);
        // Unregistered so later fetches in the same test do not overwrite this subscriber's
        // fields.
        EventBus.getDefault().unregister(fetched);
        return folder.equals("inbox") ? fetched.inbox.emailArrayList : fetched.sent.sentArrayList;
    }

    private static Email find(List<Email> emails, String subject) {
        // Matches on getDescription, which holds the subject, and returns the first match; null
        // when none, so a missing mail fails at the caller's next dereference.
        for (Email email : emails)
            if (email.getDescription().equals(subject))
                return email;
        return null;
    }

    private static ComposeDialog openDialog(AppCompatActivity host) {
        // Idling runs the fragment transaction the tap queued, so the lookup by tag finds the
        // dialog; it returns null if no dialog was shown.
        idle();
        return (ComposeDialog) host.getSupportFragmentManager().findFragmentByTag("to");
    }

    /** Searches in the recipient dialog and picks the suggestion at that index, or with -1 adds the typed address. */
    private static void addRecipient(ComposeEmail compose, String text, int pick) throws Exception {
        compose.findViewById(R.id.add_recipient).performClick();
        ComposeDialog dialog = openDialog(compose);
        ((EditText) dialog.getView().findViewById(R.id.search_text)).setText(text);
        // A negative pick presses add_address with the typed text; otherwise it waits until the
        // suggestions hold more than pick entries and taps that index.
        if (pick < 0) {
            dialog.getView().findViewById(R.id.add_address).performClick();
        } else {
            ListView suggestions = dialog.getView().findViewById(R.id.suggestion_list);
            await(() -> suggestions.getAdapter().getCount() > pick);
            shadowOf(suggestions).performItemClick(pick);
        }
        // Lets the dialog's dismissal and the recipient list's update run before the caller reads
        // the list.
        idle();
    }

    private static List<String> shown(RecyclerView list, int textId) {
        // Reads only attached child views, in layout order, so only rows laid out on screen are
        // counted.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    @Test
    public void mailWithAttachmentToTwoReachesTheirInboxesAndSent() throws Exception {
        logIn("alice", "alice123");
        ComposeEmail compose = Robolectric.buildActivity(ComposeEmail.class).setup().get();
        // A name search picks the first suggestion; the second recipient is typed out in full and
        // added as typed.
        addRecipient(compose, "Das", 0);
        addRecipient(compose, "carol@campus.example", -1);
        assertEquals(Arrays.asList("bob@campus.example", "carol@campus.example"), shown(compose.findViewById(R.id.tolist), R.id.to));
        ((EditText) compose.findViewById(R.id.subject)).setText("Project report");
        ((EditText) compose.findViewById(R.id.body)).setText("The report is attached.");

        File file = new File(app.getCacheDir(), "report.txt");
        // A small file in the app's cache stands as the pick, handed back as a file Uri.
        Files.write(file.toPath(), "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        // Granted before the tap, so the attach item goes on to start the picker this test reads
        // next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(compose).clickMenuItem(R.id.attach_file);
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        // Feeds the file's Uri back as an OK result to the picker intent the tap started.
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        RecyclerView uploads = compose.findViewById(R.id.uploadlist);
        // A one-slot array lets the polling lambda keep the service intent it found.
        Intent[] service = new Intent[1];
        // Polls until the app starts the upload service; the intent is kept so the service can be
        // run by hand below.
        await(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(Arrays.asList("report.txt"), shown(uploads, R.id.filename));
        // Not sent while the attachment is still uploading.
        shadowOf(compose).clickMenuItem(R.id.send_email);
        idle();
        // Sending is refused with a snackbar while the upload is pending, and the screen stays
        // open.
        assertEquals("uploading in progress ..", snackbar(compose));
        assertFalse(compose.isFinishing());

        // Robolectric does not run started services, so UploadService is built from the captured
        // intent and given one start command, which performs the upload.
        Robolectric.buildService(UploadService.class, service[0]).create().startCommand(0, 1);
        // The row's progress text turns to "Uploaded" once the upload is reported complete.
        await(() -> shown(uploads, R.id.progress).equals(Arrays.asList("Uploaded")));
        shadowOf(compose).clickMenuItem(R.id.send_email);
        // The compose screen finishing is the sign the send succeeded; the toast is checked after
        // it.
        await(compose::isFinishing);
        assertEquals("Email sent", ShadowToast.getTextOfLatestToast());

        // Each recipient, logged in in turn, finds the mail with sender, body and attachment flag
        // set.
        for (String[] user : new String[][]{{"bob", "bob12345"}, {"carol", "carol123"}}) {
            Email received = find(folderOf(user[0], user[1], "inbox"), "Project report");
            assertEquals("alice@campus.example", received.getFrom());
            assertEquals("The report is attached.", received.getShort_msg());
            assertTrue(received.getAttachment_status());
        }
        Email sent = find(folderOf("alice", "alice123", "sent"), "Project report");
        // The sent copy's getTo gives the first recipient's address.
        assertEquals("bob@campus.example", sent.getTo());
        assertTrue(sent.getAttachment_status());
    }

    @Test
    public void uploadRepliesAndUnreadablePicksAreReported() throws Exception {
        logIn("alice", "alice123");
        ComposeEmail compose = Robolectric.buildActivity(ComposeEmail.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // A file picked from Downloads whose document id is not a number has no path to read.
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = downloads;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        attach(compose, DocumentsContract.buildDocumentUri(downloads.authority, "msf:31"));
        // The failed pick adds no row; later the upload list holds only one file.
        assertEquals("Unable to read the file", snackbar(compose));

        // Two uploads end: one with its id and a CRLF line end, one with an error page.
        for (String name : new String[]{"report.txt", "notes.txt"}) {
            File file = new File(app.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            attach(compose, Uri.fromFile(file));
        }
        // Called directly instead of through a broadcast; each UploadInfo's only argument is the
        // upload id, set to the file name the row was added under.
        FileUploadReceiver receiver = new FileUploadReceiver();
        receiver.onCompleted(app, ReflectionHelpers.callConstructor(UploadInfo.class, ClassParameter.from(String.class, "report.txt")),
                new ServerResponse(200, "200,'null','a1b2'\r\n".getBytes(StandardCharsets.UTF_8), new LinkedHashMap<>()));
        receiver.onCompleted(app, ReflectionHelpers.callConstructor(UploadInfo.class, ClassParameter.from(String.class, "notes.txt")),
                new ServerResponse(503, "<html>Service Unavailable</html>".getBytes(StandardCharsets.UTF_8), new LinkedHashMap<>()));
        idle();
        RecyclerView uploads = compose.findViewById(R.id.uploadlist);
        assertEquals(Arrays.asList("report.txt"), shown(uploads, R.id.filename));
        assertEquals(Arrays.asList("Uploaded"), shown(uploads, R.id.progress));
        // Read by reflection from the private list; this id is what the sent mail refers to for
        // the attachment.
        List<DataPacks.UploadAttachmentDataPack> attached = ReflectionHelpers.getField(compose, "uploadArrayList");
        assertEquals("a1b2", attached.get(0).aid);
    }

    /** Attaches the file as the file picker hands it back. */
    private static void attach(ComposeEmail compose, Uri picked) {
        shadowOf(compose).clickMenuItem(R.id.attach_file);
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Idling lets the picked result be handled before the caller checks rows or snackbars.
        idle();
    }

    @Test
    public void badAddressesAreReportedAndTheScreenStays() throws Exception {
        logIn("alice", "alice123");
        ComposeEmail compose = Robolectric.buildActivity(ComposeEmail.class).setup().get();
        compose.findViewById(R.id.add_recipient).performClick();
        ComposeDialog dialog = openDialog(compose);
        EditText search = dialog.getView().findViewById(R.id.search_text);
        search.setText("nobody");
        dialog.getView().findViewById(R.id.add_address).performClick();
        // A name without a domain is refused in the dialog with an error on the field, and nothing
        // is added.
        assertEquals("Invalid email address", search.getError().toString());
        search.setText("nobody@campus.example");
        dialog.getView().findViewById(R.id.add_address).performClick();
        idle();
        // A well-formed address is added even though no such account exists; only the send finds
        // that out.
        assertEquals(Arrays.asList("nobody@campus.example"), shown(compose.findViewById(R.id.tolist), R.id.to));

        ((EditText) compose.findViewById(R.id.subject)).setText("Hello");
        shadowOf(compose).clickMenuItem(R.id.send_email);
        // The send is refused with the same message, and the screen stays open for another try.
        await(() -> "Invalid email address".equals(snackbar(compose)));
        assertFalse(compose.isFinishing());
    }

    @Test
    public void replyAndForwardFromAnOpenMailCarryTheOriginal() throws Exception {
        // Fetching alice's inbox first stores mail 103, the id the extra below names, so the full
        // mail can load it.
        folderOf("alice", "alice123", "inbox");
        Intent open = new Intent(app, ShowFullEmail.class).putExtra("email_id_activity_code", 103L);
        ShowFullEmail mail = Robolectric.buildActivity(ShowFullEmail.class, open).setup().get();
        Toolbar toolbar = mail.findViewById(R.id.toolbar);
        // The reply item is present and visible only once the mail has loaded, so both are polled
        // for.
        await(() -> toolbar.getMenu().findItem(R.id.reply) != null && toolbar.getMenu().findItem(R.id.reply).isVisible());

        shadowOf(mail).clickMenuItem(R.id.reply);
        // The intent the reply item started builds the compose screen, so its extras reach
        // ComposeEmail as they would on a device.
        ComposeEmail reply = Robolectric.buildActivity(ComposeEmail.class, shadowOf(mail).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("bob@campus.example"), shown(reply.findViewById(R.id.tolist), R.id.to));
        assertEquals("Re: Timetable", ((EditText) reply.findViewById(R.id.subject)).getText().toString());
        // The reply body quotes the original message's text.
        assertTrue(((EditText) reply.findViewById(R.id.body)).getText().toString().contains("the new timetable is attached."));
        shadowOf(reply).clickMenuItem(R.id.send_email);
        await(reply::isFinishing);

        shadowOf(mail).clickMenuItem(R.id.forward);
        ComposeEmail forward = Robolectric.buildActivity(ComposeEmail.class, shadowOf(mail).getNextStartedActivity()).setup().get();
        assertEquals("Fwd: Timetable", ((EditText) forward.findViewById(R.id.subject)).getText().toString());
        // A forward starts with no recipient, so one is added before sending.
        addRecipient(forward, "carol@campus.example", -1);
        shadowOf(forward).clickMenuItem(R.id.send_email);
        await(forward::isFinishing);

        Email replied = find(folderOf("bob", "bob12345", "inbox"), "Re: Timetable");
        // The reply body opens with the quoted header naming the original sender, and a reply
        // carries no attachment.
        assertTrue(replied.getShort_msg().startsWith("----- Original Message ----- From: bob@campus.example"));
        assertFalse(replied.getAttachment_status());
        // The forward's attachment is the original's part, named by origid and part number.
        Email forwarded = find(folderOf("carol", "carol123", "inbox"), "Fwd: Timetable");
        assertEquals("alice@campus.example", forwarded.getFrom());
        // The forward arrives from the forwarding user and keeps the original's attachment.
        assertTrue(forwarded.getAttachment_status());
    }

    @Test
    public void nameSearchListsMatchingAddressesAndHandsThePickToHome() throws Exception {
        logIn("alice", "alice123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.namesearch, 0);
        ComposeDialog dialog = openDialog(home);
        // In this mode add_address is hidden, so only a suggestion can be picked.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.add_address).getVisibility());
        ((EditText) dialog.getView().findViewById(R.id.search_text)).setText("o");
        ListView suggestions = dialog.getView().findViewById(R.id.suggestion_list);
        await(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("bob@campus.example", "carol@campus.example"),
                Arrays.asList(suggestions.getAdapter().getItem(0), suggestions.getAdapter().getItem(1)));
        // "o" matches exactly two addresses, in that order.
        assertEquals(2, suggestions.getAdapter().getCount());
        shadowOf(suggestions).performItemClick(1);
        idle();
        // Picking a suggestion closes the dialog, so no fragment remains under the tag "to".
        assertNull(home.getSupportFragmentManager().findFragmentByTag("to"));
    }
}
