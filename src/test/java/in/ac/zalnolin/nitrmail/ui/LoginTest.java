/*
 * Exercises the login screen end to end: signIn types into the two fields and taps the button, and
 * each test then checks field errors, the snackbar, the session in Shared_prefs, the user's active
 * value in Firebase and which screen starts next. openLogin builds a fresh LoginActivity before
 * each test. The last test stops the HttpServer held by StandInServer so requests fail, then
 * restarts it in finally so later tests find a server again.
 */
package in.ac.zalnolin.nitrmail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import in.ac.zalnolin.nitrmail.AppTestCase;
import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.FireDatabase;
import in.ac.zalnolin.nitrmail.ui.activity.mail.HomePage;
import in.ac.zalnolin.nitrmail.ui.activity.mail.IntroActivity;
import in.ac.zalnolin.nitrmail.ui.activity.mail.LoginActivity;
import in.ac.zalnolin.nitrmail.utils.Cryptography;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The login screen (LoginActivity, LoginViewModel, AuthenticationWorker) against the stand-in server. */
public class LoginTest extends AppTestCase {

    /**
     * The controller is kept so a test can drive the screen's lifecycle, as the wrong-password
     * test does with pause and resume.
     */
    private ActivityController<LoginActivity> opened;
    private LoginActivity login;

    @Before
    public void openLogin() {
        opened = Robolectric.buildActivity(LoginActivity.class).setup();
        login = opened.get();
    }

    /**
     * Validation and any request start from the button click, after both fields are filled.
     */
    private void signIn(String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in).performClick();
    }

    @Test
    public void emptyUserNameAndShortPasswordAreRefusedWithoutRequest() {
        // An empty user name is refused even though the password is acceptable.
        signIn("", "alice123");
        assertEquals("This field is required", ((EditText) login.findViewById(R.id.username)).getError().toString());
        // A non-empty name clears the user name error, and the four-character password is now the
        // field rejected.
        signIn("alice", "abcd");
        assertNull(((EditText) login.findViewById(R.id.username)).getError());
        assertEquals("This password is too short", ((EditText) login.findViewById(R.id.password)).getError().toString());
        // A request would show the progress and lock the button until its answer reaches the main looper.
        assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
        assertTrue(login.findViewById(R.id.sign_in).isEnabled());
        assertFalse(Shared_prefs.getInstance(app).get_session_token());
    }

    @Test
    public void wrongPasswordIsRefusedAndStays() throws Exception {
        // A dialog that only pauses the screen leaves it listening for the answer.
        opened.pause().resume();
        // Differs from alice's seeded password "alice123" only in its last character.
        signIn("alice", "alice124");
        // The answer arrives asynchronously, so the snackbar text is polled until it matches.
        await(() -> "Invalid username or password".equals(snackbar(login)));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Shared_prefs.getInstance(app).get_session_token());
    }

    @Test
    public void rightCredentialsStoreSessionAndOpenIntroThenHome() throws Exception {
        // Unsetting alice's value first means the 1 checked below can only have been written by
        // this login.
        FireDatabase.getInstance(app).unsetLoginVariable("alice");
        signIn("alice", "alice123");
        // The login screen finishes only once the login has been accepted.
        await(() -> login.isFinishing());
        Shared_prefs prefs = Shared_prefs.getInstance(app);
        assertTrue(prefs.get_session_token());
        assertEquals("alice", prefs.get_username());
        // The password is stored encrypted, and decrypting it with Cryptography gives back what
        // was typed.
        assertNotEquals("alice123", prefs.get_encrypted_password());
        assertEquals("alice123", Cryptography.getInstance(app).decryptData(prefs.get_encrypted_password()));
        assertEquals(1, firebaseValue("users", "alice", "active"));
        // With the intro flag not yet set, a first login goes to IntroActivity.
        assertEquals(IntroActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Once the intro has stored its flag, the login screen goes straight to the home page.
        prefs.setIntroSession(true);
        // The new screen reads the stored session and intro flag during setup and leaves at once.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(HomePage.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noServerShowsNetworkMessage() throws Exception {
        // The server stops and the next start() brings up a fresh one with its seed data.
        ((HttpServer) ReflectionHelpers.getField(StandInServer.start(), "server")).stop(0);
        // Clearing running makes the next StandInServer.start() create a new server rather than
        // hand back the stopped one.
        ReflectionHelpers.setStaticField(StandInServer.class, "running", null);
        try {
            signIn("alice", "alice123");
            await(() -> "Poor internet connection".equals(snackbar(login)));
            assertFalse(login.isFinishing());
            assertFalse(Shared_prefs.getInstance(app).get_session_token());
        } finally {
            // Restarting in finally keeps a server up for later tests even when an assertion above
            // fails.
            StandInServer.start();
        }
    }
}
