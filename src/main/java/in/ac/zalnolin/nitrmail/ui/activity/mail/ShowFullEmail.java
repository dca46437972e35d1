/*
 * Displays one stored email, picked by the id in the launching intent, with its full body, its
 * attachments and reply and forward actions. Each start and each pull to refresh asks
 * ShowFullEmailViewModel for the header, the full body and the attachments, and the answers are
 * handled on the main thread by the EventBus onMessageEvent overloads. If the stored body is
 * missing or not yet fetched, the server is asked for it, and a finished server fetch reruns the
 * whole request. Reply and forward appear only once all three parts have arrived, and they pass
 * the loaded data to the compose screen through a shared data pack.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.attachmenttable.Attachment;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.database.staticemailtable.StaticEmail;
import in.ac.zalnolin.nitrmail.ui.activity.mail.support.adaptors.AttachmentListAdaptor;
import in.ac.zalnolin.nitrmail.ui.activity.telegram.support.TelegramListAdaptor;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.utils.Utils;
import in.ac.zalnolin.nitrmail.viewmodel.ShowFullEmailViewModel;

import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowFullEmail extends AppCompatActivity implements WaveSwipeRefreshLayout.OnRefreshListener, AttachmentListAdaptor.AttachmentListInterface {

    private ShowFullEmailViewModel showFullEmailViewModel;
    private GenericMethods genericMethods;

    private TextView longmsg_text,mail_from,mail_to,mail_date,mail_description;
    private Email email;
    private StaticEmail staticEmail;
    private WebView webView;
    private List<Attachment> attachment;
    private long email_id;
    private ConstraintLayout constraintLayout;
    private WaveSwipeRefreshLayout refresh;
    private AttachmentListAdaptor adapter;
    private RecyclerView attachmentList;
    /**
     * These flags are static, so there is one value for the class rather than one per screen.
     * onStart clears all four before each load, and controlEnableOptions sets ENABLE_OPTIONS once
     * the other three are true.
     */
    private static boolean ENABLE_OPTIONS = false;
    private static boolean STATICEMAIL_FETCHED = false;
    private static boolean EMAIL_FETCHED = false;
    private static boolean ATTACHMENT_FETCHED = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_full_email);

        // getviews also creates genericMethods and the view model, which onStart uses, so it must
        // run before the first start.
        getviews();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a stored session token nothing is loaded: the login screen opens and this one
        // closes.
        if (!Shared_prefs.getInstance(this).get_session_token()) {
            genericMethods.startLoginActivity(this);
            finish();
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Clearing the flags first hides reply and forward until this load has delivered all
            // three parts again.
            ENABLE_OPTIONS = false;
            EMAIL_FETCHED = false;
            STATICEMAIL_FETCHED = false;
            ATTACHMENT_FETCHED = false;
            controlEnableOptions();
            handle_data_transaction();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        genericMethods.Logd("pause triggered");
    }

    // Unregistered at stop, not at pause, as onStart registers: a screen paused over this one
    // (the permission dialog, say) leaves it listening when it resumes.
    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A failed authorization logs the user out and closes the screen, and a success event changes
     * nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Authorization event) {

        genericMethods.Logd(event.isUserAuthorizationFailed + " Authorization status");
        if (event.isUserAuthorizationFailed) {
            genericMethods.logout(this);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Network event) {

        genericMethods.Logd(event.isNetworkError + " Network status");
        // Replacing the wait snackbar and stopping the spinner ends the loading state on a network
        // failure. The fetched-part flags keep their values.
        genericMethods.dismissInfiniteSnackbar();
        genericMethods.showLongSnackbar(constraintLayout, "Poor internet connection");
        refresh.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Email email) {

        genericMethods.Logd("Email event triggered status");
        // A null email means the id has no stored row, so the screen closes.
        if (email == null) {
            finish();
            return;
        }
        mail_description.setText(email.getDescription());
        mail_from.setText(email.getFrom());
        mail_to.setText(email.getTo());
        mail_date.setText(email.getLong_date());
        this.email = email;
        EMAIL_FETCHED = true;
        controlEnableOptions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.FullMessageDataPack event) {

        genericMethods.Logd(event.isOperationDone + " fetched long message status");
        // When the server has no such item the screen closes. Otherwise a finished server fetch
        // reruns handle_data_transaction, so the body is read again, this time with the full
        // message stored.
        if (event.isNoSuchItem) {
            finish();
            return;
        }
        if (event.isOperationDone) {
            handle_data_transaction();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.AttachmentDataPack event) {

        genericMethods.Logd(" attachment status");
        List<Attachment> list = event.attachments;
        this.attachment = list;
        if (list != null && list.size() > 0) {
            genericMethods.Logd(list.size() + " attachment count");
            adapter.submitList(list);
            adapter.notifyDataSetChanged();
        }
        // The list is kept even when empty, so replyOrForward still passes it on. An empty result
        // counts as loaded only once the body is in. For example, the first request may return
        // zero attachments before the body arrives, which leaves the flag false, and the request
        // made at the end of the StaticEmail handler then sets it.
        if (STATICEMAIL_FETCHED || (list != null && list.size() > 0)) {
            ATTACHMENT_FETCHED = true;
            controlEnableOptions();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StaticEmail event) {

        genericMethods.Logd(" static email status");
        // A missing row, or one whose full message is not yet fetched, starts a server fetch and
        // stops here. The result comes back as a FullMessageDataPack event.
        if (event == null || (event != null && !event.getFullmsg_status())) {
            fetchMsgFromServer(email_id);
            return;
        }
        refresh.setRefreshing(false);
        genericMethods.dismissInfiniteSnackbar();
        // The email is marked as viewed only once its full body is available.
        showFullEmailViewModel.changeViewStatus(email_id,true);

        this.staticEmail = event;
        // A plain body goes to the TextView and any other type goes to the WebView, and only one
        // of the two is visible.
        if (event.getFullmsg_type() == Utils.StaticEmailTableConstants.FULLMSG_PLAIN) {
            longmsg_text.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            longmsg_text.setText(event.getFull_msg());
        } else {
            longmsg_text.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // With a base URL the body is not read as a data: URL, so "#" and "%" in it stay as
            // they are.
            webView.loadDataWithBaseURL(null, event.getFull_msg(), "text/html", "UTF-8", null);
        }
        STATICEMAIL_FETCHED = true;
        controlEnableOptions();

        // Attachments are requested again now that STATICEMAIL_FETCHED is true, so even an empty
        // list will count as loaded.
        fetch_attachment(email_id);


    }

    private void getviews() {

        constraintLayout = findViewById(R.id.mainlayout);
        refresh = findViewById(R.id.refresh);
        mail_description = findViewById(R.id.msg_header);
        mail_from = findViewById(R.id.msg_from);
        mail_to = findViewById(R.id.msg_to);
        mail_date = findViewById(R.id.date);
        longmsg_text = findViewById(R.id.longmsg_text);
        webView = findViewById(R.id.webview);
        attachmentList = findViewById(R.id.attachmentlist);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The helpers below need the views found above. getIntentData may call finish when the id
        // is missing, but finish only schedules the close, so the rest of the setup still runs.
        setrefreshlayout();
        setrecycleview();
        webviewSettings();
        getIntentData();

        genericMethods = new GenericMethods();
        // ViewModelProviders ties the view model to this activity, so it survives configuration
        // changes.
        showFullEmailViewModel = ViewModelProviders.of(this).get(ShowFullEmailViewModel.class);

    }


    private void setrecycleview() {

        attachmentList.setLayoutManager(new LinearLayoutManager(this));
        attachmentList.setHasFixedSize(true);
        adapter = new AttachmentListAdaptor(this, this);
        attachmentList.setAdapter(adapter);

    }

    private void setrefreshlayout() {

        refresh.setColorSchemeColors(Color.WHITE, Color.RED);
        refresh.setOnRefreshListener(this);
        refresh.setWaveColor(Color.parseColor("#222222"));

    }

    private void webviewSettings()
    {
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        // JavaScript in mail bodies stays off, while images are shown, including ones loaded from
        // the network.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
    }

    private void getIntentData()
    {
        // getLongExtra returns the default 0 when the extra is missing, so a missing or zero id
        // closes the screen.
        long emailid = getIntent().getLongExtra("email_id_activity_code", 0);
        if (emailid != 0)
            this.email_id = emailid;
        else
            finish();
    }

    private void controlEnableOptions() {

        // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which then shows
        // reply and forward. Only onStart sets ENABLE_OPTIONS back to false.
        if (STATICEMAIL_FETCHED && EMAIL_FETCHED && ATTACHMENT_FETCHED) {
            ENABLE_OPTIONS = true;
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onRefresh() {

        handle_data_transaction();
    }

    private void handle_data_transaction() {
        // The spinner and the wait snackbar stay up until the body handler or a network event
        // clears them.
        refresh.setRefreshing(true);
        genericMethods.showInfiniteSnackbar(constraintLayout,"Please wait ...");
        showFullEmailViewModel.getEmailWithId(email_id);
        showFullEmailViewModel.fetchStaticEmail(email_id);
        fetch_attachment(email_id);
    }

    private void fetch_attachment(long id)
    {
        showFullEmailViewModel.fetchAttachments(id);
    }

    private void fetchMsgFromServer(long emailId) {
        showFullEmailViewModel.fetchFullMsgFromServer(emailId);
    }

    @Override
    public void handleClickOnAttachment(Attachment attachment) {

        // Without the permission, a request is made instead and this tap starts no download.
        if (checkpermission())
            downloadAttachment(attachment);

    }

    private boolean checkpermission() {
        // Runtime permission checks apply only from API 23 (M), so older versions always return
        // true here. The request uses code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ShowFullEmail.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            genericMethods.showLongSnackbar(constraintLayout,"Please provide write external storage permission");
            ActivityCompat.requestPermissions(ShowFullEmail.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        } else {
            return true;
        }
    }

    private void downloadAttachment(Attachment attach)
    {
        // The URL is built from the stored username, the attachment's email id and its part
        // number. The stored auth token goes in a cookie header so the server accepts the request.
        String url = "https://mail.campus.example" + "/home/" + Shared_prefs.getInstance(this).get_username() + "/inbox?id=" + attach.getEmail_id() + "&part=" + attach.getFilepart();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.addRequestHeader("cookie", "ZM_AUTH_TOKEN=" + Shared_prefs.getInstance(this).getAuthToken());
        request.setDescription("Downloading File...");
        request.setTitle(attach.getFilename());
        request.allowScanningByMediaScanner();
        // The system notification stays up during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The sender names the file, so the name is flattened to stay directly in Downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, TelegramListAdaptor.downloadFileName(attach.getFilename()));
        Toast.makeText(this,"Downloading file...",Toast.LENGTH_SHORT).show();


        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadManager runs the download in the background, and this method returns right after
        // enqueueing it.
        downloadManager.enqueue(request);


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem reply = menu.findItem(R.id.reply);
        MenuItem forward = menu.findItem(R.id.forward);
        // Both items stay hidden and disabled until controlEnableOptions has seen all three parts.
        if (ENABLE_OPTIONS) {
            reply.setEnabled(true);
            forward.setEnabled(true);
            reply.setVisible(true);
            forward.setVisible(true);

        } else {

            reply.setEnabled(false);
            forward.setEnabled(false);
            reply.setVisible(false);
            forward.setVisible(false);

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.fullemail_menu_options, menu);
        // Returning true shows the menu, and onPrepareOptionsMenu then sets the state of its
        // items.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.reply:
                // The pack is filled and its flag set before the compose screen starts, so that
                // screen can read which action was chosen.
                replyOrForward().isReplied = true;
                genericMethods.startComposeExtraActivity(this);
                return true;
            case R.id.forward:
                replyOrForward().isForwarded = true;
                genericMethods.startComposeExtraActivity(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    private DataPacks.ComposeIntentDataPack replyOrForward() {

        // Every call writes the current email, body and attachment list into the pack from
        // getInstance, replacing whatever it held before.
        DataPacks.ComposeIntentDataPack dataPack = DataPacks.ComposeIntentDataPack.getInstance();
        dataPack.email = email;
        dataPack.staticEmail = staticEmail;
        dataPack.list = attachment;
        return dataPack;
    }


}
