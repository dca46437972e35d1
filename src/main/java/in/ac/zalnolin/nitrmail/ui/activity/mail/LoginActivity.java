/*
 * Login form that checks the input locally, hands the username and password to LoginViewModel, and
 * waits for the answer on the EventBus. A success encrypts the password, stores the session and
 * moves on to the intro or the home page. The progress bar and the disabled button mark the time a
 * request is pending.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.FireDatabase;
import in.ac.zalnolin.nitrmail.utils.Cryptography;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.utils.Utils;
import in.ac.zalnolin.nitrmail.viewmodel.LoginViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sign-in screen. The credentials are checked by the server through LoginViewModel, and the
 * answer arrives as an AuthDataPack on the EventBus.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Username and password fields, read only by attemptLogin.
     */
    private EditText username, password;
    private Button signin;
    private ProgressBar progressBar;
    private LinearLayout rootLayout;
    private LoginViewModel loginViewModel;
    private GenericMethods genericMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getviews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A stored session skips the form.
        if (Shared_prefs.getInstance(this).get_session_token()) {
            startNextActivity();
        } else {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    // Unregistered at stop, as onStart registers, so a screen paused over this one leaves it
    // listening.
    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void getviews() {
        rootLayout = findViewById(R.id.login_root);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        signin = findViewById(R.id.sign_in);
        progressBar = findViewById(R.id.login_progress);
        genericMethods = new GenericMethods();
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    private void attemptLogin() {
        username.setError(null);
        password.setError(null);
        // Only the username is trimmed. A password such as "  ab  " keeps its spaces, so its
        // length is 6.
        String uname = username.getText().toString().trim();
        String pass = password.getText().toString();

        // The first failing check sets its error, takes focus and stops, so only one error shows
        // at a time.
        if (TextUtils.isEmpty(uname)) {
            username.setError(Utils.LoginConstants.USERNAME_ERROR);
            username.requestFocus();
            return;
        }
        // Fewer than five characters counts as too short.
        if (pass.length() < 5) {
            password.setError(Utils.LoginConstants.PASSWORD_ERROR);
            password.requestFocus();
            return;
        }
        // The button is disabled first, so a second tap cannot start another auth job while one is
        // pending.
        showProgress(true);
        loginViewModel.startAuthJob(uname, pass);
    }

    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        signin.setEnabled(!show);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.AuthDataPack dataPack) {
        // Progress is cleared for every answer, so the form can be used again after any failure.
        showProgress(false);
        if (dataPack.isLoginSuccess) {
            String encrypted_pass;
            try {
                // The password in the pack, not the field's text, is encrypted. If encryption
                // fails, nothing is stored and the form stays.
                encrypted_pass = Cryptography.getInstance(this).encryptData(dataPack.password);
            } catch (Exception e) {
                e.printStackTrace();
                genericMethods.showLongSnackbar(rootLayout, "Unable to store the session");
                return;
            }
            // The session is written before the next screen starts, because both LoginActivity and
            // ComposeEmail test get_session_token.
            Shared_prefs.getInstance(this).set_session(dataPack.username, encrypted_pass, dataPack.token);
            FireDatabase.getInstance(this).setLoginVariable(dataPack.username);
            startNextActivity();
        } else if (dataPack.isHttpError) {
            genericMethods.showLongSnackbar(rootLayout, "Poor internet connection");
        } else {
            // Any answer that is neither a success nor an HTTP error is shown as bad credentials.
            genericMethods.showLongSnackbar(rootLayout, "Invalid username or password");
        }
    }

    private void startNextActivity() {
        // The intro is shown until IntroActivity stores its flag.
        if (Shared_prefs.getInstance(this).getIntroSession())
            startActivity(new Intent(this, HomePage.class));
        else
            startActivity(new Intent(this, IntroActivity.class));
        // Finishing removes the login screen, so going back from the next screen does not return
        // to it.
        finish();
    }
}
