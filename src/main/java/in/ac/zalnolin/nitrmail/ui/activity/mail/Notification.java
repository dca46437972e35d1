/*
 * Settings screen for the email address and the on/off switch used for mail notifications. onStart
 * requires a session, shows the setup steps once, registers on EventBus, fills the fields from
 * Shared_prefs and asks NotificationViewModel for the server's current settings. The address can
 * be typed or picked through Google Sign-In, whose result is handled in onActivityResult. Save
 * validates it and sends it with the switch state. GetPrefDataPack and SetPrefDataPack events
 * bring the answers back, update Shared_prefs and the fields, and a progress dialog covers each
 * request until its answer or an alert cancels it.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.viewmodel.NotificationViewModel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Notification extends AppCompatActivity implements WaveSwipeRefreshLayout.OnRefreshListener {

    private TextView emailText;
    private GoogleSignInClient mGoogleSignInClient;
    private NotificationViewModel notificationViewModel;
    private Button savechanges;
    private GenericMethods genericMethods;
    private SignInButton signInButton;
    private WaveSwipeRefreshLayout refreshLayout;
    private ProgressDialog progressDialog;
    private Switch enableSwitch;
    private TextView guide;
    /**
     * Request code matched in onActivityResult to pick out the sign-in result.
     */
    public static final int RC_SIGN_IN = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must run before onStart, which uses the view model, progress dialog and genericMethods
        // created here.
        getviews();
    }

    private void getviews() {
        signInButton = findViewById(R.id.sign_in_button);
        emailText = findViewById(R.id.emailText);
        enableSwitch = findViewById(R.id.enable_switch);
        savechanges = findViewById(R.id.savechanges);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        guide = findViewById(R.id.guide);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Notification.this, NotificationSteps.class));
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Notification");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built first because alertdialog and refreshTriggered both cancel or show it.
        prepare_progressdialog();
        genericMethods = new GenericMethods();
        genericMethods.setGooglePlusButtonText(signInButton, "Change email");
        genericMethods.setrefreshlayout(refreshLayout);
        notificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
        savechanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is checked before any request; if the check fails, no job
                // starts and an alert asks for an address.
                if (GenericMethods.isValidEmail(emailText.getText().toString().trim())) {
                    progressDialog.show();
                    // The progress dialog stays up until the SetPrefDataPack handler's alert
                    // cancels it.
                    notificationViewModel.setNotifyStatusJob(emailText.getText().toString().trim(), enableSwitch.isChecked());
                } else {
                    alertdialog("Please choose email address...");
                }
            }
        });

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Sign out first so the account chooser is always shown
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoogleSignIn.getLastSignedInAccount(Notification.this) != null) {
                    mGoogleSignInClient.signOut();
                }
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The chosen account returns to onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!Shared_prefs.getInstance(this).get_session_token()) {
            genericMethods.startLoginActivity(this);
            finish();
        } else {
            // The flag is set before opening the steps, so they appear only on the first start.
            if (!Shared_prefs.getInstance(this).getNotificationIntroSession()) {
                Shared_prefs.getInstance(this).setNotificationIntroSession(true);
                startActivity(new Intent(this, NotificationSteps.class));
            }
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            // Saved values only fill in; an empty saved email leaves the field as it is, and the
            // switch is only ever turned on here.
            if (!TextUtils.isEmpty(Shared_prefs.getInstance(this).getNotificationEmail()))
                emailText.setText(Shared_prefs.getInstance(this).getNotificationEmail());
            if (Shared_prefs.getInstance(this).getNotificationStatus())
                enableSwitch.setChecked(true);
            // Runs on every start, including returns from the steps or account screens, so the
            // server values are fetched again each time.
            refreshTriggered();
        }
    }

    // Unregistered at stop, as onStart registers: the account chooser only pauses this screen,
    // and the save's answer must still reach it.
    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Authorization dataPack) {
        genericMethods.Logd(dataPack.isUserAuthorizationFailed + " Authorization status");
        if (dataPack.isUserAuthorizationFailed) {
            genericMethods.logout(this);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.GetPrefDataPack dataPack) {
        if (dataPack.isOperationDone) {
            Shared_prefs.getInstance(this).setPrefs(dataPack.displayName, dataPack.email_id, dataPack.isNotifyEnabled);
            // The switch is reset before applying the server flag, so it ends up matching the
            // server in both cases; an empty server email keeps the current text.
            enableSwitch.setChecked(false);
            if (!TextUtils.isEmpty(dataPack.email_id))
                emailText.setText(dataPack.email_id);
            if (dataPack.isNotifyEnabled)
                enableSwitch.setChecked(true);
            // On the error path alertdialog cancels the progress dialog instead.
            progressDialog.cancel();
        } else if (dataPack.isHttpError) {
            alertdialog("Poor internet connection...");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.SetPrefDataPack dataPack) {
        if (dataPack.isOperationDone) {
            // Stores the values echoed in the event, then reports success in a dialog.
            Shared_prefs.getInstance(this).setNotificationEmail(dataPack.email_id);
            Shared_prefs.getInstance(this).setNotificationStatus(dataPack.isNotifyEnabled);
            alertdialog("Changes saved...");
        } else if (dataPack.isHttpError) {
            alertdialog("Poor internet connection...");
        }
    }

    private void prepare_progressdialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("please wait...");
    }

    private void alertdialog(String message) {
        // Cancelling here ends the wait for every path that shows an alert, success or error.
        progressDialog.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or any other request leaves the field unchanged.
        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                emailText.setText(account.getEmail());
            } catch (ApiException e) {
                // The ApiException status code is shown so a failed sign-in is visible.
                Toast.makeText(this, "Failed " + e.getStatusCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The wave indicator is stopped at once; the progress dialog shown by refreshTriggered
        // covers the wait instead.
        refreshLayout.setRefreshing(false);
        refreshTriggered();
    }

    private void refreshTriggered() {
        progressDialog.show();
        notificationViewModel.getNotifyStatusJob();
    }
}
