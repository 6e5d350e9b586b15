package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import standin.ServerStandIn;

/**
 * The host's part: what Android and the servers do for the app. It gives the device its id,
 * points the server stand-in at a fresh copy of stubs/data, starts the app from the manifest's
 * launcher and opens each activity the app starts.
 */
public class App {

    /**
     * The server stand-in's folder: a fresh copy of stubs/data under target/.
     */
    public static File serve(String name) throws IOException {
        Path to = new File("target/standin/" + name).toPath();
        try (Stream<Path> old = Files.exists(to) ? Files.walk(to) : Stream.empty()) {
            old.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
        Path from = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(target);
                else
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        ServerStandIn.install(to.toFile());
        return to.toFile();
    }

    /**
     * Starts the launcher activity, as Android does on a tap of the app's icon, and returns the
     * screen it leads to.
     */
    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(open(launch));
    }

    /**
     * Opens the activities started from this one, the last of them returned.
     */
    public static Activity follow(Activity activity) {
        idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null)
                return activity;
            activity = open(next);
        }
        return activity;
    }

    /**
     * Creates, starts and resumes the activity that the intent names.
     */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs what is queued on the main looper and lets background tasks finish.
     */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
