/*
 * Shows a list of Telegram posts in a RecyclerView, one telegram_tile row per post, and lets the
 * user open images or download attachments. ListAdapter diffs each submitted list with
 * diffCallback and rebinds only the rows that changed. onBindViewHolder fills a reused Viewholder
 * and sets its click listeners. Image taps go to the TelegramListInterface given at construction.
 * Attachment taps go through handleClickOnAttachment, which checks storage permission before
 * downloadAttachment queues the file with the system DownloadManager. The storage type, "sac" or
 * "ugpg", picks both the group label and the asset folder used for images and files.
 */
package in.ac.zalnolin.nitrmail.ui.activity.telegram.support;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.telegramtable.Telegram;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;

public class TelegramListAdaptor extends ListAdapter<Telegram, TelegramListAdaptor.Viewholder> {

    /**
     * Used for Glide loads, toasts, the permission check and the DownloadManager lookup, and held
     * for the adapter's whole lifetime.
     */
    private Context context;
    private TelegramListInterface telegramListInterface;

    /**
     * areItemsTheSame matches posts by id, so a post keeps its row across lists.
     * areContentsTheSame decides whether that row is rebound, so a field that is shown in the row
     * but not compared here will not refresh when only that field changes.
     */
    private static final DiffUtil.ItemCallback<Telegram> diffCallback = new DiffUtil.ItemCallback<Telegram>() {
        @Override
        public boolean areItemsTheSame(Telegram oldItem, Telegram newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(Telegram oldItem, Telegram newItem) {
            // TextUtils.equals treats two nulls as equal, so posts with a null message or filename
            // compare without throwing.
            return (oldItem.getId() == newItem.getId())
                    && TextUtils.equals(oldItem.getMessage(), newItem.getMessage())
                    && TextUtils.equals(oldItem.getFilename(), newItem.getFilename())
                    && TextUtils.equals(oldItem.getPost_author(), newItem.getPost_author())
                    && (oldItem.getViews() == newItem.getViews())
                    && (oldItem.getImage() == newItem.getImage())
                    && (oldItem.getMedia() == newItem.getMedia())
                    && (oldItem.getLink() == newItem.getLink())
                    && (oldItem.getWebpage() == newItem.getWebpage());
        }
    };

    public TelegramListAdaptor(Context context, TelegramListInterface telegramListInterface) {
        super(diffCallback);
        this.context = context;
        this.telegramListInterface = telegramListInterface;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params from the row XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.telegram_tile, parent, false);
        return new Viewholder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final Viewholder viewholder, final int position) {
        // The listeners below act on the post bound here, so a row that moved without being
        // rebound still acts on its own post.
        final Telegram item = getItem(position);

        viewholder.msg_date.setText(getItem(position).getShort_date());

        // Maps the storage type to the group name shown on the row.
        switch (getItem(position).getStorage_type()){
            case "sac" :
                viewholder.gpname.setText("NIT ROURKELA");
                break;
            case "ugpg" :
                viewholder.gpname.setText("Academic UGPG");
                break;
        }

        // Text shows only for non-media posts with a non-empty message; media posts show their
        // filename instead. Holders are reused, so the text is hidden again in the else branch.
        if (getItem(position).getMessage() != null && !TextUtils.isEmpty(getItem(position).getMessage()) && !getItem(position).getMedia()) {
            new GenericMethods().Loge("Message "+getItem(position).getId()+ " "+getItem(position).getMessage());
            viewholder.msg_textview.setLinksClickable(true);
            viewholder.msg_textview.setText(getItem(position).getMessage());
            viewholder.msg_textview.setVisibility(View.VISIBLE);
            viewholder.msg_webview.setVisibility(View.GONE);
        }
        else {
            viewholder.msg_textview.setVisibility(View.GONE);
        }



        // Media posts show their filename as a clickable attachment instead of message text. The
        // listener uses the captured item, not the position.
        if(getItem(position).getMedia()){
            viewholder.msg_textview.setVisibility(View.GONE);
            viewholder.msg_attachment.setText(getItem(position).getFilename());
            viewholder.msg_attachment.setClickable(true);
            viewholder.msg_attachment.setVisibility(View.VISIBLE);
            viewholder.msg_attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isMediaDownloaded comes from the server flag. When it is false the file is
                    // not offered for download, and the toast is shown instead.
                    if(item.getMediaDownloaded()){
                        handleClickOnAttachment(item);
                    }
                    else
                    {
                        Toast.makeText(context, "File size is too big to download!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else {
            viewholder.msg_attachment.setVisibility(View.GONE);
        }

        // The image URL is the storage folder plus the post id and ".png". For example, id 42
        // under "sac" ends in "assets/sac/42.png".
        if(getItem(position).getImage()){

            switch (getItem(position).getStorage_type()){
                case "sac" :
                    Glide.with(context).load("https://telegram-assets.example/zimbra_mail_endpoint/app_api/telegram/api/assets/sac/" + getItem(position).getId() +".png").into(viewholder.msg_imageview);
                    break;
                case "ugpg" :
                    Glide.with(context).load("https://telegram-assets.example/zimbra_mail_endpoint/app_api/telegram/api/assets/ugpg/" + getItem(position).getId() +".png").into(viewholder.msg_imageview);
                    break;
            }
            viewholder.msg_imageview.setVisibility(View.VISIBLE);
        }
        else{
            viewholder.msg_imageview.setVisibility(View.GONE);
        }

        // Tapping the image passes the same URL that Glide loaded to the host interface, which
        // decides how to show it.
        viewholder.msg_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getStorage_type()){
                    case "sac" :
                        telegramListInterface.imageClicked("https://telegram-assets.example/zimbra_mail_endpoint/app_api/telegram/api/assets/sac/" + item.getId() +".png");
                        break;
                    case "ugpg" :
                        telegramListInterface.imageClicked("https://telegram-assets.example/zimbra_mail_endpoint/app_api/telegram/api/assets/ugpg/" + item.getId() +".png");
                        break;
                }
            }
        });

    }

    /**
     * Entry point for attachment taps. A download is queued only when checkpermission passes;
     * otherwise the user sees just the permission toast.
     */
    public void handleClickOnAttachment(Telegram item) {

        if (checkpermission()) {
            downloadAttachment(item);
        }

    }

    private boolean checkpermission() {
        // Runtime permission exists only from API 23 (M), so older devices always pass. This only
        // tells the user and does not request the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "\"Please provide write external storage permission\"", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            return true;
        }
    }

    private void downloadAttachment(Telegram item) {

            // Files sit in the same asset folder as images but are addressed by filename rather
            // than id. Uri.encode escapes spaces and reserved characters, so "my notes.pdf"
            // becomes "my%20notes.pdf".
            String url = "";
            switch (item.getStorage_type()){
                case "sac" :
                    url = "https://telegram-assets.example/zimbra_mail_endpoint/app_api/telegram/api/assets/sac/" + Uri.encode(item.getFilename());
                    break;
                case "ugpg" :
                    url = "https://telegram-assets.example/zimbra_mail_endpoint/app_api/telegram/api/assets/ugpg/" + Uri.encode(item.getFilename());
                    break;
            }


            new GenericMethods().Loge("Url "+Uri.parse(url));

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDescription("Downloading File...");
            request.setTitle(item.getFilename());
            // Media scanning lets the finished file appear in media apps. The notification stays
            // visible after the download completes.
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file is saved under the public Downloads directory with its name flattened by
            // downloadFileName.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName(item.getFilename()));

            Toast.makeText(context, "Downloading file...", Toast.LENGTH_SHORT).show();

            // enqueue returns at once, and the system service carries on with the download even
            // after this screen is gone.
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);

    }

    /**
     * Flattens a filename into a single path segment by turning both kinds of slash into
     * underscores, so "notes/week1\\a.pdf" becomes "notes_week1_a.pdf". "." and ".." become "_"
     * and "__", so the name never points at the directory itself or its parent. A null filename is
     * returned as null.
     */
    public static String downloadFileName(String filename) {
        if (filename == null) {
            return null;
        }
        String name = filename.replace('/', '_').replace('\\', '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    /**
     * Looks up each row's views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public static class Viewholder extends RecyclerView.ViewHolder {

        public TextView msg_date;
        public TextView msg_textview;
        public ImageView msg_imageview;
        public TextView msg_attachment;
        public WebView msg_webview;
        public TextView gpname;

        public Viewholder(View view) {
            super(view);
            msg_date = view.findViewById(R.id.msg_date);
            msg_textview = view.findViewById(R.id.msg_textview);
            msg_imageview = view.findViewById(R.id.msg_imageView);
            msg_attachment = view.findViewById(R.id.msg_attachment);
            msg_webview = view.findViewById(R.id.msg_webview);
            gpname = view.findViewById(R.id.gpname);
        }
    }

    /**
     * Implemented by the host screen; receives the full image URL of the tapped post.
     */
    public interface TelegramListInterface{
        public void imageClicked(String url);
    }
}
