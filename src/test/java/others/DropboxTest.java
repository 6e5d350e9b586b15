/*
 * Robolectric tests of the Dropbox-backed features against the folder returned by
 * App.serve("dropbox"): the feedback form, a remote tile background, admin screenshot uploads, and
 * UploadFileTask's error path. Uploads finish off the test thread, so results are checked by
 * polling with App.waitFor until files appear under that folder.
 */
package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import com.dropbox.core.v2.files.FileMetadata;
import com.worldnews.newslib.R;

import host.App;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import metro.SquareLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DropboxTest {
    /**
     * The served folder; expected uploads are looked for under its dropbox subfolder.
     */
    private File server;

    @Before
    public void serve() throws Exception {
        server = App.serve("dropbox");
    }

    /**
     * Sets all three fields and then presses Send, so each call is one whole submission and
     * validation runs again.
     */
    private static void fill(Activity screen, String name, String email, String comment) {
        ((EditText) screen.findViewById(R.id.etName)).setText(name);
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.etComment)).setText(comment);
        screen.findViewById(R.id.btnSend).performClick();
    }

    /**
     * Gives null when the field shows no error.
     */
    private static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    @Test
    public void feedbackIsUploadedToTheServer() throws Exception {
        Activity home = App.start();
        App.tap(home, "Feedback");
        Activity screen = App.follow(home);
        // This comment is 50 characters long, above the 32 that the form requires.
        String comment = "The flashcards helped me learn every capital city.";
        fill(screen, "Amina", "amina@example.org", comment);
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        File folder = new File(server, "dropbox/Feedback/africa");
        // folder.list() is null until the folder exists, so that check comes before the length
        // check.
        App.waitFor(() -> folder.list() != null && folder.list().length == 1);
        assertEquals(comment, new String(Files.readAllBytes(folder.listFiles()[0].toPath()), "UTF-8"));
    }

    @Test
    public void feedbackChecksItsFieldsInFormOrder() {
        Activity home = App.start();
        App.tap(home, "Feedback");
        Activity screen = App.follow(home);
        // With every field blank only the first one, Name, gets an error; Email stays null.
        fill(screen, "", "", "");
        assertEquals("Name cannot be blank", error(screen, R.id.etName));
        assertNull(error(screen, R.id.etEmail));
        fill(screen, "Amina", "", "");
        assertNull(error(screen, R.id.etName));
        assertEquals("Email cannot be blank", error(screen, R.id.etEmail));
        // Once Name and Email are filled, the blank Comment is the field reported.
        fill(screen, "Amina", "a@b.c", "");
        assertEquals("Comment cannot be blank", error(screen, R.id.etComment));
        // "Too short to be useful." has 23 characters, under 32, so the length error is expected.
        fill(screen, "Amina", "a@b.c", "Too short to be useful.");
        assertEquals("Comment must be at least 32 characters", error(screen, R.id.etComment));
        // After four rejected submissions the screen must still be open.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aRemoteTileBackgroundIsDownloadedOnceAndShown() {
        Activity home = App.start();
        ImageView background = null;
        // The first child of the tile titled "Photos" is taken as the background; if several tiles
        // match, the last one wins.
        for (SquareLayout tile : App.tiles(home))
            if (App.title(tile).equals("Photos"))
                background = (ImageView) tile.getChildAt(0);
        // The value is copied into a local that is never reassigned, because background is changed
        // inside the loop and so cannot be captured by the lambda.
        ImageView shown = background;
        App.waitFor(() -> shown.getDrawable() != null);
        // The download must also leave a copy in the app's cache directory.
        assertTrue(new File(home.getCacheDir(), "dropbox/feature2_photos.jpg").isFile());
    }

    @Test
    public void adminScreenshotsAreUploaded() throws Exception {
        // Read permission is granted before start so that the upload can read the screenshot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        App.start();
        Activity home = App.open(App.view("metro5.json", App.asset("feature.png")));
        List<SquareLayout> tiles = App.tiles(home);
        // A long press on the second tile's first child opens a choice; App.choose(0) picks the
        // first option, which must produce long_portrait.jpg.
        tiles.get(1).getChildAt(0).performLongClick();
        App.choose(0);
        File long_portrait = new File(server, "dropbox/Screenshots/metro5/long_portrait.jpg");
        // File.length() is 0 while the file is missing, so this waits until the upload has
        // content.
        App.waitFor(() -> long_portrait.length() > 0);
        App.waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));

        tiles.get(1).getChildAt(0).performLongClick();
        App.choose(1);
        File folder = new File(server, "dropbox/Screenshots/metro5");
        // The second option must add a second file to the same folder.
        App.waitFor(() -> folder.list().length == 2);
    }

    @Test
    public void uploadErrorsReachOnError() throws Exception {
        Files.write(new File(server, "dropbox").toPath(), new byte[0]); // no folder can be made there
        DropboxClientFactory.init("token");
        // A one-element array lets the anonymous callback store the exception from inside its
        // body.
        Exception[] failure = new Exception[1];
        new UploadFileTask(RuntimeEnvironment.getApplication(), DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result) {
            }

            @Override
            public void onError(Exception e) {
                failure[0] = e;
            }
        }, 1, null, "A comment that the server cannot keep anywhere.").execute();
        // Waits until onError has run, then expects the server's failure to arrive as a
        // ServerException.
        App.waitFor(() -> failure[0] != null);
        assertTrue(failure[0] instanceof com.dropbox.core.ServerException);
    }
}
