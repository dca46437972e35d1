/*
 * Gives every app test the same start and end. Before each test it resets the StandInServer, nulls
 * each app class's static singleton and Context fields and the default EventBus. After each test
 * it runs the main looper until the AsyncTask pool, the Volley queue and the looper have all been
 * quiet for five checks in a row. The helpers log in through the real AuthenticationWorker, read
 * the snackbar text and read Firebase nodes.
 */
package in.ac.zalnolin.nitrmail;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import in.ac.zalnolin.nitrmail.utils.Cryptography;
import in.ac.zalnolin.nitrmail.utils.Mysingleton;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.workers.AuthenticationWorker;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Base of the app's tests: the stand-in server runs with its seed data, and every test starts as
 * a fresh process would, with the app's singletons and the default EventBus dropped; it ends once
 * the app's background work has run out, so that no job reports into the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Filled on first use and kept for the whole test run, since the compiled classes do not
     * change between tests.
     */
    private static List<String> appClasses;

    protected Application app;

    @Before
    public void freshProcess() throws Exception {
        StandInServer.start().reset();
        for (String name : appClasses()) {
            // Passing false loads the class without running its static initializers.
            Class<?> type = Class.forName(name, false, getClass().getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only non-final statics whose type is the class itself or Context are cleared, so
                // singleton holders such as Mysingleton.mysingleton go and the next getInstance
                // builds a new object.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && (field.getType() == type || field.getType() == android.content.Context.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Clearing the default bus drops every subscriber registered by the previous test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void quiet() throws Exception {
        // Runs before the next test's reset, so a job still running cannot post into the next
        // test's bus or tables.
        await(settled());
    }

    private static synchronized List<String> appClasses() throws Exception {
        if (appClasses == null) {
            Path root = Paths.get("target/classes");
            try (Stream<Path> files = Files.walk(root.resolve("in/ac/zalnolin/nitrmail"))) {
                // Turns each path under target/classes into a binary class name, for example
                // "in/ac/zalnolin/nitrmail/utils/Mysingleton.class" becomes
                // "in.ac.zalnolin.nitrmail.utils.Mysingleton"; nested classes keep their "$" form,
                // and generated R classes are skipped.
                appClasses = files.map(path -> root.relativize(path).toString())
                        .filter(name -> name.endsWith(".class") && !name.contains("R$") && !name.endsWith("/R.class"))
                        .map(name -> name.substring(0, name.length() - 6).replace(File.separatorChar, '.'))
                        .collect(Collectors.toList());
            }
        }
        return appClasses;
    }

    /** Logs in for real against the stand-in server and stores the session as LoginActivity does. */
    protected void logIn(String user, String password) throws Exception {
        String token = AuthenticationWorker.getInstance(app).Authenticate(user, password).token;
        // Stores the password encrypted, as the session expects; getDecryptedPassword reads it
        // back later.
        Shared_prefs.getInstance(app).set_session(user, Cryptography.getInstance(app).encryptData(password), token);
        Shared_prefs.getInstance(app).setIntroSession(true);
        // Lets the main-thread work queued by the login finish before the test goes on.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's background jobs finish. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms and fails after 20 seconds; each round first runs the main looper so
        // that posted results reach their subscribers.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call()))
                return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /**
     * For await(): the app's background work has run out, that is its AsyncTasks, its Volley
     * requests and the main looper's messages, for a few checks in a row.
     */
    protected static Callable<Boolean> settled() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Read once when settled() is called: if Mysingleton does not exist yet, an empty set
        // stands in for the queue and later requests are not watched.
        Mysingleton volley = ReflectionHelpers.getStaticField(Mysingleton.class, "mysingleton");
        Set<?> requests = volley == null ? Collections.emptySet()
                : ReflectionHelpers.getField(ReflectionHelpers.getField(volley, "requestQueue"), "mCurrentRequests");
        int[] quiet = {0};
        return () -> {
            boolean idle;
            // Read under the set's own lock because requests join and leave it from other threads.
            synchronized (requests) {
                idle = requests.isEmpty();
            }
            idle = idle && pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            // Any busy check resets the count: idle, idle, busy leaves 0, so a job that queues a
            // follow-up is never taken as finished.
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 5;
        };
    }

    /** The text of the snackbar the activity shows, or null. */
    protected static String snackbar(Activity activity) {
        // The id comes from the Material library's snackbar layout; no snackbar on screen gives
        // null.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The app only writes the Firebase tree; a transaction that leaves a node as it is reads it. */
    protected static Object firebaseValue(String... path) {
        DatabaseReference node = FirebaseDatabase.getInstance().getReference();
        for (String child : path)
            node = node.child(child);
        Object[] value = new Object[1];
        node.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                // Returning the data unchanged reads the node without writing it.
                value[0] = data.getValue(Object.class);
                return Transaction.success(data);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
            }
        });
        // Returns whatever doTransaction recorded by the time runTransaction returns, or null if
        // it has not run yet.
        return value[0];
    }
}
