package host;

import static org.robolectric.Shadows.shadowOf;

import activity.ParentActivity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import controlvariable.MyGlobal;

import json.Item;

import metro.SquareLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import others.MyFunc;

import service.MyFirebaseMessagingService;

import standin.ServerStandIn;

/**
 * The host's part: what Android and the servers do for the app. It gives the device its id,
 * points the server stand-in at its folders, starts the app from the manifest's launcher and
 * opens each activity the app starts.
 */
public class App {
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<ActivityController<? extends Activity>>();

    /**
     * Points the server stand-in at stubs/data and a new folder for what the app uploads.
     */
    public static File serve(String name) throws IOException {
        File folder = Files.createTempDirectory(Files.createDirectories(Paths.get("target/standin")), name).toFile();
        ServerStandIn.install(new File("stubs/data"), folder);
        return folder;
    }

    /**
     * Starts the launcher activity, as Android does on a tap of the app's icon, and returns the
     * screen it leads to.
     */
    public static Activity start() {
        // a new process: the app's own state as it is before its first start
        MyGlobal.appConfigName = "feature.png";
        MyGlobal.admin_mode = false;
        MyGlobal.fcmtoken = null;
        MyFirebaseMessagingService.context = null;
        try {
            Field fromFile = ParentActivity.class.getDeclaredField("fromFileAppConfigJson");
            fromFile.setAccessible(true);
            fromFile.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        OPENED.clear();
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
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            OPENED.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The fragment a screen shows.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(Activity screen) {
        return (T) ((ParentActivity) screen).getSupportFragmentManager().findFragmentById(com.worldnews.newslib.R.id.fragment_container);
    }

    /**
     * Opens the screen of an item of this type and keyword through the app's own intent.
     */
    public static <T extends Fragment> T openItem(int type, String keyword) {
        Item item = new Item();
        item.type = type;
        item.title = "Item";
        item.keyword = keyword;
        return shown(open(new MyFunc(RuntimeEnvironment.getApplication()).getIntent(item, true)));
    }

    /**
     * The text of one of the app's assets.
     */
    public static String asset(String name) throws IOException {
        return new String(Files.readAllBytes(new File("src/main/assets/" + name).toPath()), "UTF-8");
    }

    /**
     * Opens a file of this text with the app, as a file manager does.
     */
    public static Intent view(String name, String text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClassName(RuntimeEnvironment.getApplication(), "activity.MetroActivity");
    }

    /**
     * The user leaves the app: every activity it opened is stopped and destroyed.
     */
    public static void leave() {
        for (int i = OPENED.size() - 1; i >= 0; i--)
            if (!OPENED.get(i).get().isDestroyed())
                OPENED.get(i).pause().stop().destroy();
        OPENED.clear();
        idle();
    }

    /**
     * The user goes to another app and comes back to this screen.
     */
    public static void away(Activity screen) {
        for (ActivityController<? extends Activity> opened : OPENED)
            if (opened.get() == screen)
                opened.pause().stop().restart().start().resume();
        idle();
    }

    /**
     * The tiles on the screen, in layout order.
     */
    public static List<SquareLayout> tiles(Activity activity) {
        List<SquareLayout> tiles = new ArrayList<SquareLayout>();
        collect(activity.getWindow().getDecorView(), SquareLayout.class, tiles);
        return tiles;
    }

    public static String title(SquareLayout tile) {
        return ((TextView) tile.getChildAt(1)).getText().toString();
    }

    /**
     * Taps the tile of this title.
     */
    public static void tap(Activity activity, String title) {
        for (SquareLayout tile : tiles(activity))
            if (title(tile).equals(title))
                tile.getChildAt(0).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view))
            into.add((T) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), type, into);
    }

    /**
     * The dialog shown last.
     */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Chooses an entry of the list dialog shown last.
     */
    public static void choose(int position) {
        ListView list = ((AlertDialog) dialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Runs the main looper until the condition holds, while background tasks work.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /**
     * Runs what is queued on the main looper and lets background tasks finish.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
