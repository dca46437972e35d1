package in.ac.zalnolin.nitrmail;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import in.ac.zalnolin.nitrmail.utils.Cryptography;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.workers.AuthenticationWorker;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Base of the app's tests: the stand-in server runs with its seed data, and every test starts as
 * a fresh process would, with the app's singletons and the default EventBus dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static List<String> appClasses;

    protected Application app;

    @Before
    public void freshProcess() throws Exception {
        StandInServer.start().reset();
        for (String name : appClasses()) {
            Class<?> type = Class.forName(name, false, getClass().getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && (field.getType() == type || field.getType() == android.content.Context.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    private static synchronized List<String> appClasses() throws Exception {
        if (appClasses == null) {
            Path root = Paths.get("target/classes");
            try (Stream<Path> files = Files.walk(root.resolve("in/ac/zalnolin/nitrmail"))) {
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
        Shared_prefs.getInstance(app).set_session(user, Cryptography.getInstance(app).encryptData(password), token);
        Shared_prefs.getInstance(app).setIntroSession(true);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's background jobs finish. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call()))
                return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
