/*
 * Logs in, opens each channel screen with Robolectric, and waits for its RecyclerView rows to bind
 * before checking how each kind of post is drawn and acted on. A ShownLists subscriber on the
 * default EventBus counts every TelegramDataPack the screens receive. Tests wait on that count
 * after a refresh and compare the adapter size with the last list delivered. Row positions follow
 * the order in which the channel's posts are listed, so index 0 is always the first post.
 */
package in.ac.zalnolin.nitrmail.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ac.zalnolin.nitrmail.AppTestCase;
import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.telegramtable.Telegram;
import in.ac.zalnolin.nitrmail.models.Repository;
import in.ac.zalnolin.nitrmail.ui.activity.telegram.ShowAcademicChannel;
import in.ac.zalnolin.nitrmail.ui.activity.telegram.ShowNitChannel;
import in.ac.zalnolin.nitrmail.ui.activity.telegram.support.TelegramListAdaptor;
import in.ac.zalnolin.nitrmail.utils.DataPacks;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The SAC and UG/PG channels show their posts (text, links, images, media) fetched after the newest stored one. */
public class ChannelsTest extends AppTestCase {

    /** Counts the lists of stored posts the app hands to the channel screens and keeps the last. */
    public static class ShownLists {
        /**
         * Only ever rises, once per delivered pack; tests read it before a refresh and wait for it
         * to grow by a fixed amount.
         */
        int count;
        /**
         * Replaced on each pack, never merged, so it holds only the newest delivered list.
         */
        List<Telegram> last;

        /**
         * MAIN delivery means both fields change on the main thread, in step with the views the
         * tests read.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(DataPacks.TelegramDataPack pack) {
            count++;
            last = pack.telegrams;
        }
    }

    @Test
    public void sacChannelShowsPostsAndImageAndRefetchesOnlyNewerPosts() throws Exception {
        logIn("alice", "alice123");
        // Registered before the activity is built, so the screen's first delivery is counted too.
        ShownLists shown = new ShownLists();
        EventBus.getDefault().register(shown);
        ActivityController<ShowNitChannel> opened = Robolectric.buildActivity(ShowNitChannel.class).setup();
        ShowNitChannel channel = opened.get();
        RecyclerView list = channel.findViewById(R.id.telegramlist);
        // Three rows in order: a plain text post, a post with a link, and an image post.
        await(() -> list.getChildCount() == 3);

        View text = row(list, 0), link = row(list, 1), image = row(list, 2);
        assertEquals("NIT ROURKELA", textOf(text, R.id.gpname));
        assertEquals("Registration for the cultural fest opens on Monday.", textOf(text, R.id.msg_textview));
        TextView linkText = link.findViewById(R.id.msg_textview);
        assertEquals("Fest schedule: https://fest.campus.example/schedule", linkText.getText().toString());
        // getUrls proves the link became a URL span in the text, not just plain characters.
        assertEquals("https://fest.campus.example/schedule", linkText.getUrls()[0].getURL());
        ImageView picture = image.findViewById(R.id.msg_imageView);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The text row hides its image view, so visibility is set per post rather than left from
        // the layout.
        assertEquals(View.GONE, text.findViewById(R.id.msg_imageView).getVisibility());
        // The picture loads after the row binds, so the drawable is polled for rather than read at
        // once.
        await(() -> picture.getDrawable() != null);

        // Tapping the picture opens it full size; Back closes it again.
        ImageView full = channel.findViewById(R.id.telegram_full_image);
        picture.performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        await(() -> full.getDrawable() != null);
        // Back closes the full-size image first; the activity does not finish, as the next assert
        // shows.
        channel.onBackPressed();
        assertEquals(View.GONE, full.getVisibility());
        assertFalse(channel.isFinishing());

        // A second fetch asks only after post 13, so the stored posts are not added again. A
        // dialog that only paused the screen leaves it listening, so the fetch ends its snackbar.
        opened.pause().resume();
        // Taken before the tap, so the wait below looks for exactly two more packs from this
        // refresh.
        int before = shown.count;
        channel.findViewById(R.id.refreshButton).performClick();
        await(() -> shown.count == before + 2);
        // The adapter takes up a new list some time after the pack arrives, so its size is polled
        // until it matches.
        await(() -> list.getAdapter().getItemCount() == shown.last.size());
        // Still three rows: the refetch brought no copies of posts already stored.
        assertEquals(3, list.getAdapter().getItemCount());
        // Advancing the main looper one second lets a timed dismissal run, so a snackbar still
        // shown means the refresh never ended it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(snackbar(channel));
    }

    @Test
    public void ugPgChannelShowsMediaPostAndDownloadsIt() throws Exception {
        logIn("alice", "alice123");
        ActivityController<ShowAcademicChannel> opened = Robolectric.buildActivity(ShowAcademicChannel.class).setup();
        ShowAcademicChannel channel = opened.get();
        RecyclerView list = channel.findViewById(R.id.telegramlist);
        // Two rows: a text post first, then a post carrying a file.
        await(() -> list.getChildCount() == 2);

        View text = row(list, 0), media = row(list, 1);
        assertEquals("Academic UGPG", textOf(text, R.id.gpname));
        assertEquals("Mid-semester exams begin on the 14th.", textOf(text, R.id.msg_textview));
        assertEquals(View.GONE, text.findViewById(R.id.msg_attachment).getVisibility());
        TextView file = media.findViewById(R.id.msg_attachment);
        assertEquals(View.VISIBLE, file.getVisibility());
        assertEquals("exam_schedule.pdf", file.getText().toString());
        // The media row hides its text view, as the text row hides its attachment, so each row
        // shows one or the other.
        assertEquals(View.GONE, media.findViewById(R.id.msg_textview).getVisibility());

        // Without the storage permission nothing is downloaded; with it, the request fetches the file.
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        file.performClick();
        // The first tap, made without the storage permission, queues no request at all.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        file.performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The shadow records requests instead of running them; the first cursor row is the request
        // just queued.
        Cursor cursor = downloads.query(new DownloadManager.Query());
        cursor.moveToFirst();
        DownloadManager.Request request = shadowOf(downloads).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals("exam_schedule.pdf", shadowOf(request).getTitle().toString());
        // Opening the request's URI and comparing its bytes with the file on disk shows the
        // request points at that attachment.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/assets/ugpg/exam_schedule.pdf")), in.readAllBytes());
        }

        // Paused by a dialog and resumed, the screen still hears its refresh, which ends the
        // snackbar; the SAC channel's posts, fetched as its screen does, leave this list as it is.
        opened.pause().resume();
        channel.findViewById(R.id.refreshButton).performClick();
        await(settled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(snackbar(channel));
        // Posts for the "sac" channel are fetched through the repository; this screen's list must
        // stay visible with its two rows, so it ignores packs for another channel.
        Repository.getInstance(app).fetchTelegramSacList("sac");
        await(settled());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void changedPostListsShowAndActOnTheirOwnPosts() throws Exception {
        logIn("alice", "alice123");
        ShownLists shown = new ShownLists();
        EventBus.getDefault().register(shown);
        // No controller is kept, since this test drives no lifecycle changes.
        ShowAcademicChannel channel = Robolectric.buildActivity(ShowAcademicChannel.class).setup().get();
        RecyclerView list = channel.findViewById(R.id.telegramlist);
        await(() -> list.getChildCount() == 2);
        // Waiting to settle makes shown.last the final list before it is copied.
        await(settled());
        TelegramListAdaptor adapter = (TelegramListAdaptor) list.getAdapter();
        // A copy, so edits below never touch the list the adapter already holds; each submit hands
        // over a different instance.
        List<Telegram> posts = new ArrayList<>(shown.last);

        // A post with no text or file put above the others moves the media row down without
        // binding it again; a tap on its file still downloads its own.
        posts.add(0, new Telegram(20, "ugpg"));
        adapter.submitList(new ArrayList<>(posts));
        // Three rows now, and the media post has moved from index 1 to 2.
        await(() -> list.getChildCount() == 3);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(list, 2).findViewById(R.id.msg_attachment).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloads.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        // The queued title is still the moved post's file, although the row was moved, not bound
        // again.
        assertEquals("exam_schedule.pdf", shadowOf(shadowOf(downloads).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)))).getTitle().toString());

        // A holder that showed a text post, bound again to the empty one, shows no text.
        TelegramListAdaptor.Viewholder reused = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(reused, 0);
        assertEquals(View.GONE, reused.msg_textview.getVisibility());

        // The empty post, given text later under the same id, is diffed and shown.
        Telegram filled = new Telegram(20, "ugpg");
        filled.setMessage("Exams postponed by a week.");
        posts.set(0, filled);
        adapter.submitList(posts);
        // The new list is applied later, not during submitList, so the row's text is polled for.
        await(() -> textOf(row(list, 0), R.id.msg_textview).equals("Exams postponed by a week."));
    }

    private static View row(RecyclerView list, int position) {
        // Throws a NullPointerException when no holder is attached at that position, such as a row
        // not laid out yet.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String textOf(View row, int id) {
        // Assumes the view with this id is a TextView; any other view type fails the cast.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
