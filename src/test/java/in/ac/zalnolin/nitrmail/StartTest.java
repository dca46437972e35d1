/*
 * Starts the app from the launcher activity named in the manifest and checks that, with no stored
 * session, the first activity it starts is LoginActivity.
 */
package in.ac.zalnolin.nitrmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import in.ac.zalnolin.nitrmail.ui.activity.App;
import in.ac.zalnolin.nitrmail.ui.activity.mail.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start: the launcher opens in App and, with no session, leads to login. */
public class StartTest extends AppTestCase {

    @Test
    public void launcherWithoutSessionLandsOnLogin() throws Exception {
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is read from the package manager, so the test follows the manifest rather
        // than a fixed class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, where the session check
        // starts the next activity.
        Activity shown = Robolectric.buildActivity(launcher, launch).setup().get();
        // The first intent the launcher started; it would be null if nothing was started.
        Intent next = shadowOf(shown).getNextStartedActivity();
        System.out.println("Launcher " + shown.getClass().getSimpleName() + " opened " + next.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
