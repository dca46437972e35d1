/*
 * Checks the notification settings screen against the server. openLoaded builds the screen and
 * waits for its loading dialog to close, by which time the stored address and switch state are
 * shown. A new address comes in through answerSignIn, which taps the Google sign-in button and
 * returns an activity result as the sign-in screen would; saving then sends the address and the
 * switch to the server. Each test reopens the screen at the end, so its checks read what the
 * server kept rather than what the first screen still shows.
 */
package in.ac.zalnolin.nitrmail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import in.ac.zalnolin.nitrmail.AppTestCase;
import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.ui.activity.mail.Notification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The notification settings load from the server, take an address from Google sign-in and are saved back. */
public class NotificationTest extends AppTestCase {

    /**
     * Replaced on each openLoaded call and used to pause and resume the screen most recently
     * opened.
     */
    private ActivityController<Notification> opened;

    @Test
    public void settingsLoadPickAddressSwitchOffAndSave() throws Exception {
        // bob's seeded settings hold an address with notifications on; alice's, in the next test,
        // hold no address with them off.
        logIn("bob", "bob12345");
        Notification screen = openLoaded();
        TextView address = screen.findViewById(R.id.emailText);
        Switch enabled = screen.findViewById(R.id.enable_switch);
        assertEquals("bob.das@gmail.example", address.getText().toString());
        assertTrue(enabled.isChecked());

        // The account chooser pauses the screen without stopping it; the save's answer still
        // reaches it afterwards.
        opened.pause();
        pickAccount(screen, "bob.alerts@gmail.example");
        opened.resume();
        assertEquals("bob.alerts@gmail.example", address.getText().toString());
        // The click turns the switch from on to off, so the save sends it off.
        enabled.performClick();
        screen.findViewById(R.id.savechanges).performClick();
        // Saving shows a progress dialog first; once the latest dialog is something else, the
        // result dialog is up.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Changes saved...", latestDialogMessage());

        // A fresh GetPrefsRequest shows what reached the server.
        Notification again = openLoaded();
        assertEquals("bob.alerts@gmail.example", ((TextView) again.findViewById(R.id.emailText)).getText().toString());
        assertFalse(((Switch) again.findViewById(R.id.enable_switch)).isChecked());
    }

    @Test
    public void failedSignInAndMissingAddressSaveNothing() throws Exception {
        logIn("alice", "alice123");
        Notification screen = openLoaded();
        TextView address = screen.findViewById(R.id.emailText);
        assertEquals("", address.getText().toString());

        // A sign-in that fails reports its status code and leaves the field empty.
        answerSignIn(screen, new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));
        assertEquals("Failed " + CommonStatusCodes.NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals("", address.getText().toString());

        // Saving without an address is refused and sends nothing: the server still has it off.
        screen.findViewById(R.id.enable_switch).performClick();
        screen.findViewById(R.id.savechanges).performClick();
        assertEquals("Please choose email address...", latestDialogMessage());
        Notification again = openLoaded();
        assertFalse(((Switch) again.findViewById(R.id.enable_switch)).isChecked());
    }

    /** Opens the settings screen; the wait dialog it shows on start closes when the server's settings arrive. */
    private Notification openLoaded() throws Exception {
        opened = Robolectric.buildActivity(Notification.class).setup();
        Notification screen = opened.get();
        // The dialog taken right after setup is the wait dialog shown on start; the lambda polls
        // that same dialog until it is hidden.
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
        return screen;
    }

    /** Answers the sign-in screen with an account of the given address, as Google sign-in returns it. */
    private void pickAccount(Activity screen, String email) throws Exception {
        // The account is parsed from JSON by zaa; expirationTime is one hour after now, in seconds
        // (milliseconds divided by 1000, plus 3600).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"email\":\"" + email
                + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[\"email\"]}");
        answerSignIn(screen, new Intent().putExtra("googleSignInAccount", account));
    }

    /** Taps "Change email" and answers the sign-in screen it starts with the given result. */
    private void answerSignIn(Activity screen, Intent result) {
        SignInButton button = screen.findViewById(R.id.sign_in_button);
        // The tap goes to the button's first child view rather than to the SignInButton itself.
        button.getChildAt(0).performClick();
        // Takes the intent the screen started for a result and delivers the given extras back with
        // RESULT_OK; idle then runs the screen's handling of them.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, result);
        idle();
    }

    private static String latestDialogMessage() {
        // Both the progress and the message dialogs here show their text in the view with
        // android.R.id.message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
