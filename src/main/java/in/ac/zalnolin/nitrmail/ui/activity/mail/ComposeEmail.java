/*
 * Screen for composing, replying to or forwarding a mail, fed by the compose dialog, the file
 * picker and EventBus reports. Recipients sit in toArrayList and attachments in uploadArrayList.
 * Each attachment row is frozen while its upload runs and is matched to upload reports by its
 * upload id. Sending is refused until every row has finished and carries an aid. The view model
 * does the uploads and the send, and the results come back through the onMessageEvent handlers.
 * The activity stays subscribed from onStart to onDestroy.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmail;
import in.ac.zalnolin.nitrmail.ui.activity.mail.component.ComposeDialog;
import in.ac.zalnolin.nitrmail.ui.activity.mail.support.adaptors.ToListAdaptor;
import in.ac.zalnolin.nitrmail.ui.activity.mail.support.adaptors.UploadListAdaptor;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.PathUtil;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.utils.Utils;
import in.ac.zalnolin.nitrmail.viewmodel.ComposeEmailViewModel;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Writes and sends a mail. Attachments are uploaded as soon as they are picked, each under its
 * file name as upload id, and the mail carries the server's aid of every finished upload. Opened
 * with compose_email_activity_code 1 it replies to or forwards the mail in
 * DataPacks.ComposeIntentDataPack.
 */
public class ComposeEmail extends AppCompatActivity implements ComposeDialog.ComposeDialogInterface {

    /**
     * Request code passed to startActivityForResult in pickFile and checked first in
     * onActivityResult.
     */
    public static final int PICK_FILE = 101;

    private ComposeEmailViewModel composeEmailViewModel;
    private GenericMethods genericMethods;
    private ComposeDialog composeDialog;

    private LinearLayout rootLayout;
    private EditText subject, body;
    private Button addRecipient;
    private RecyclerView toList, uploadList;

    /**
     * Backs ToListAdaptor directly, so every change here must be followed by a notify call on that
     * adaptor.
     */
    private ArrayList<String> toArrayList;
    private ToListAdaptor toListAdaptor;
    /**
     * Rows shown by UploadListAdaptor. isFreezed is true from the pick until the upload is
     * reported done, and aid is set only at that point.
     */
    private ArrayList<DataPacks.UploadAttachmentDataPack> uploadArrayList;
    private UploadListAdaptor uploadListAdaptor;

    /**
     * Copied from the shared pack in getIntentData. Both stay false for a fresh compose.
     */
    private boolean isReplied, isForwarded;
    /**
     * Stays 0 unless the screen was opened with code 1.
     */
    private long origid;
    /**
     * Stays null unless this is a forward, and is passed to the send pack as it is.
     */
    private ArrayList<String> partAttachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_email);
        // getviews must run first, because getIntentData writes into the subject and body fields
        // and into toArrayList.
        getviews();
        getIntentData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a stored session the screen hands over to login and closes, and it subscribes to
        // events only when a session exists.
        if (!Shared_prefs.getInstance(this).get_session_token()) {
            genericMethods.startLoginActivity(this);
            finish();
        } else {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    /**
     * Kept registered until here rather than onPause, so upload reports that arrive while the
     * file picker is open are not lost.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void getviews() {
        rootLayout = findViewById(R.id.compose_root);
        addRecipient = findViewById(R.id.add_recipient);
        toList = findViewById(R.id.tolist);
        subject = findViewById(R.id.subject);
        uploadList = findViewById(R.id.uploadlist);
        body = findViewById(R.id.body);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Compose");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        genericMethods = new GenericMethods();
        // Scoped to this activity, so the same instance lives through rotations and keeps running
        // uploads.
        composeEmailViewModel = ViewModelProviders.of(this).get(ComposeEmailViewModel.class);
        composeDialog = new ComposeDialog();

        toArrayList = new ArrayList<>();
        toList.setLayoutManager(new LinearLayoutManager(this));
        toListAdaptor = new ToListAdaptor(toArrayList, this);
        toList.setAdapter(toListAdaptor);

        uploadArrayList = new ArrayList<>();
        uploadList.setLayoutManager(new LinearLayoutManager(this));
        uploadListAdaptor = new UploadListAdaptor(uploadArrayList, this);
        uploadList.setAdapter(uploadListAdaptor);
        // Swipes on attachment rows go to simpleCallback below.
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(uploadList);

        addRecipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No arguments are set, so ComposeDialog opens in add-recipient mode with the
                // typed-address button shown.
                composeDialog.show(getSupportFragmentManager(), "to");
            }
        });
    }

    /**
     * A reply goes to the sender of the original, a forward carries the original's attachment
     * parts, and both quote the original text and point at it through origid. The shared pack's
     * flags are cleared once read, because the open mail sets only the one it needs.
     */
    private void getIntentData() {
        // Any other code, or none (default 0), leaves a blank compose.
        if (getIntent().getIntExtra("compose_email_activity_code", 0) != 1)
            return;
        DataPacks.ComposeIntentDataPack dataPack = DataPacks.ComposeIntentDataPack.getInstance();
        Email email = dataPack.email;
        StaticEmail staticEmail = dataPack.staticEmail;
        isReplied = dataPack.isReplied;
        isForwarded = dataPack.isForwarded;
        dataPack.isReplied = false;
        dataPack.isForwarded = false;
        // Read before the branch, so a quoted mail with neither flag still records origid.
        origid = email.getEmail_id();

        if (isReplied) {
            subject.setText("Re: " + email.getDescription());
            toArrayList.add(email.getFrom());
            toListAdaptor.notifyDataSetChanged();
        } else if (isForwarded) {
            subject.setText("Fwd: " + email.getDescription());
            partAttachment = new ArrayList<>();
            // A null list on the pack gives an empty list, not a null one, for a forward.
            for (int i = 0; dataPack.list != null && i < dataPack.list.size(); i++)
                partAttachment.add(dataPack.list.get(i).getFilepart());
        }

        String original = staticEmail.getFull_msg();
        // The body is sent as plain text, so HTML originals are flattened through Html.fromHtml
        // before quoting.
        if (staticEmail.getFullmsg_type() != Utils.StaticEmailTableConstants.FULLMSG_PLAIN)
            original = Html.fromHtml(original).toString();
        body.setText("\n\n----- Original Message -----\nFrom: " + email.getFrom() + "\nTo: " + email.getTo()
                + "\nDate: " + email.getLong_date() + "\nSubject: " + email.getDescription() + "\n\n" + original);
    }

    @Override
    public void addEntry(String address) {
        // An address already listed is ignored, and the dialog closes either way.
        if (!toArrayList.contains(address)) {
            toArrayList.add(address);
            toListAdaptor.notifyDataSetChanged();
        }
        composeDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compose_email_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.attach_file:
                // When permission is missing the request is shown and nothing is picked; nothing
                // here resumes the pick on grant, so the user taps attach again.
                if (checkpermission())
                    pickFile();
                return true;
            case R.id.send_email:
                sendEmail();
                return true;
            case R.id.cancel_uploads:
                // Running uploads are stopped and every attachment is dropped.
                composeEmailViewModel.cancelAllUpload();
                // Rows go at once. Cancel reports that arrive later find no matching upload id and
                // are dropped by the handler.
                uploadArrayList.clear();
                uploadListAdaptor.notifyDataSetChanged();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean checkpermission() {
        // Below Android M the permission is granted at install, so the check passes straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            genericMethods.showLongSnackbar(rootLayout, "Please provide read external storage permission");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        } else {
            return true;
        }
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a foreign request code ends here without touching the list.
        if (requestCode != PICK_FILE || resultCode != RESULT_OK || data == null)
            return;
        Uri uri = data.getData();
        String path;
        try {
            // A URISyntaxException is handled the same way as a null path, with the same message.
            path = PathUtil.getPath(this, uri);
        } catch (URISyntaxException e) {
            path = null;
        }
        if (path == null) {
            genericMethods.showLongSnackbar(rootLayout, "Unable to read the file");
            return;
        }
        File file = new File(path);
        // The file name is the upload id, so one name can be uploading only once at a time.
        if (findUpload(file.getName()) != null) {
            genericMethods.showLongSnackbar(rootLayout, "File already attached");
            return;
        }
        DataPacks.UploadAttachmentDataPack dataPack = new DataPacks.UploadAttachmentDataPack();
        dataPack.uploadid = file.getName();
        dataPack.filename = file.getName();
        // Measured once from the file on disk and shown as text.
        dataPack.size = GenericMethods.humanReadableByteCount(file.length());
        dataPack.progress = "0 %";
        // Frozen until the upload report arrives, which both blocks sending and makes a swipe
        // cancel instead of remove.
        dataPack.isFreezed = true;
        uploadArrayList.add(dataPack);
        uploadListAdaptor.notifyDataSetChanged();
        // The file name is passed as the upload id and must match uploadid above, or the reports
        // will never find this row.
        composeEmailViewModel.uploadFileToServer(path, file.getName());
    }

    /**
     * Linear search that returns the first row with this upload id, or null when none exists.
     */
    private DataPacks.UploadAttachmentDataPack findUpload(String uploadid) {
        for (int i = 0; i < uploadArrayList.size(); i++) {
            if (uploadArrayList.get(i).uploadid.equals(uploadid))
                return uploadArrayList.get(i);
        }
        return null;
    }

    /**
     * A swipe cancels a running upload, whose row goes when the cancel is reported, or drops a
     * finished one at once.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The adapter position indexes uploadArrayList, because the adaptor shows that list in
            // order.
            int position = viewHolder.getAdapterPosition();
            DataPacks.UploadAttachmentDataPack dataPack = uploadArrayList.get(position);
            if (dataPack.isFreezed) {
                composeEmailViewModel.cancelSpecificUpload(dataPack.uploadid);
                // The row is redrawn in place instead of removed. It leaves only when the cancel
                // report reaches onMessageEvent.
                uploadListAdaptor.notifyItemChanged(position);
            } else {
                uploadArrayList.remove(position);
                uploadListAdaptor.notifyDataSetChanged();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.AttachmentUploadDataPack dataPack) {
        // Reports for ids no longer listed, such as after cancel_uploads, are ignored.
        DataPacks.UploadAttachmentDataPack upload = findUpload(dataPack.uploadid);
        if (upload == null)
            return;
        if (dataPack.isProgress) {
            // A report of 42 shows as "42 %". The list is refreshed once at the end for every
            // branch.
            upload.progress = dataPack.uploadProgress + " %";
        } else if (dataPack.isUploaded) {
            upload.aid = dataPack.aid;
            upload.progress = "Uploaded";
            // Unfreezing makes the row count for sendEmail and lets a swipe remove it at once.
            upload.isFreezed = false;
        } else if (dataPack.isCancelled) {
            uploadArrayList.remove(upload);
            genericMethods.showShortSnackbar(rootLayout, "Upload cancelled: " + upload.filename);
        } else {
            // An error or a completion without an aid.
            uploadArrayList.remove(upload);
            genericMethods.showLongSnackbar(rootLayout, "Upload failed: " + upload.filename);
        }
        uploadListAdaptor.notifyDataSetChanged();
    }

    private void sendEmail() {
        // Checked before attachments, so an empty recipient list is reported even while uploads
        // run.
        if (toArrayList.size() == 0) {
            genericMethods.showLongSnackbar(rootLayout, "Add at least one recipient");
            return;
        }
        ArrayList<String> attachment = new ArrayList<>();
        for (int i = 0; i < uploadArrayList.size(); i++) {
            // One running upload stops the whole send. With two rows where the second is still
            // frozen, the snackbar shows and nothing is sent.
            if (uploadArrayList.get(i).isFreezed) {
                genericMethods.showLongSnackbar(rootLayout, "uploading in progress ..");
                return;
            }
            // Only aids from finished uploads reach this point. A forward's original parts travel
            // separately in partAttachment.
            attachment.add(uploadArrayList.get(i).aid);
        }
        DataPacks.ComposeEmailDataPack dataPack = new DataPacks.ComposeEmailDataPack();
        // A copy, so later edits to the recipient list do not change a send already started.
        dataPack.to = new ArrayList<>(toArrayList);
        dataPack.subject = subject.getText().toString();
        dataPack.body = body.getText().toString();
        // Always plain, which matches the flattened HTML quote built in getIntentData.
        dataPack.isPlain = true;
        dataPack.attachment = attachment;
        dataPack.isReplied = isReplied;
        dataPack.isForwarded = isForwarded;
        dataPack.origid = origid;
        dataPack.partAttachment = partAttachment;
        // Stays up until the SendEmailDataPack handler dismisses it.
        genericMethods.showInfiniteSnackbar(rootLayout, "Sending email ...");
        composeEmailViewModel.sendEmail(dataPack);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.SendEmailDataPack dataPack) {
        // A token error is followed by a new login and a resend, whose result arrives later.
        if (dataPack.isTokenError)
            return;
        // Every outcome except a token error removes the sending snackbar.
        genericMethods.dismissInfiniteSnackbar();
        if (dataPack.isOperationDone) {
            Toast.makeText(this, "Email sent", Toast.LENGTH_SHORT).show();
            // Only a successful send closes the screen. Every failure leaves the draft so it can
            // be sent again.
            finish();
        } else if (dataPack.isInvalidEmail) {
            genericMethods.showLongSnackbar(rootLayout, "Invalid email address");
        } else if (dataPack.isNoSuchUpload) {
            genericMethods.showLongSnackbar(rootLayout, "Attachment expired, please attach it again");
        } else if (dataPack.isInvalidRequest) {
            genericMethods.showLongSnackbar(rootLayout, "Invalid request");
        } else {
            genericMethods.showLongSnackbar(rootLayout, "Poor internet connection");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Authorization dataPack) {
        // A failed authorization ends the session and closes compose. Any other Authorization
        // event is ignored.
        if (dataPack.isUserAuthorizationFailed) {
            genericMethods.logout(this);
            finish();
        }
    }
}
