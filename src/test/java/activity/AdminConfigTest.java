/*
 * Robolectric tests of opening a JSON configuration file from a view intent, with the "admin"
 * setup served. A good file replaces the home's configuration and layout and turns on admin mode.
 * A malformed file changes nothing. A file opened before the storage permission is granted is read
 * once, after the grant.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import controlvariable.MyGlobal;

import fragment.list_fragment.SetListFragment;

import host.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminConfigTest {

    @Before
    public void serve() throws Exception {
        App.serve("admin");
        App.start();
    }

    private static String layoutOf(Activity home) {
        // Three parents up from a tile is the Layout_Portrait subclass, as addTiles nests each
        // tile in a board, a content view and the scroll view.
        return ((android.view.View) App.tiles(home).get(0).getParent().getParent().getParent()).getClass().getSimpleName();
    }

    @Test
    public void anOpenedConfigurationFileIsShownAndUsedByLaterScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Edits the JSON text before opening it: metro type 3, and the Feedback module renamed
        // "Write to us" with an empty items list.
        String json = App.asset("feature.png").replace("\"metroType\": 0", "\"metroType\": 3").replace("\"Feedback\"", "\"Write to us\", \"items\": []");
        MetroActivity home = (MetroActivity) App.open(App.view("safari.json", json));
        assertEquals("Read from file", ShadowToast.getTextOfLatestToast());
        assertTrue(MyGlobal.admin_mode);
        // The file name "safari.json" gives the end name "safari".
        assertEquals("safari", MyGlobal.end_name_json);
        assertFalse(home.appConfig.ad);
        assertEquals("Layout_Portrait_3", layoutOf(home));

        App.tap(home, "Write to us");
        assertEquals("Write to us", App.follow(home).getTitle());
        App.tap(home, "Africa");
        assertTrue(App.follow(home) instanceof MainActivity);
    }

    @Test
    public void theAdminMenuSwitchesTheMetroType() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MetroActivity home = (MetroActivity) App.open(App.view("safari.json", App.asset("feature.png")));
        // A long press on the third tile's first child opens the admin menu. The chosen entry
        // leaves metroType 5 and the home rebuilt as Layout_Portrait_5.
        App.tiles(home).get(2).getChildAt(0).performLongClick();
        App.choose(2 + 5);
        assertEquals(5, home.appConfig.metroType);
        assertEquals("Layout_Portrait_5", layoutOf(home));
    }

    @Test
    public void aBadFileKeepsThePreviousConfiguration() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The JSON stops inside the items array, so parsing fails.
        MetroActivity home = (MetroActivity) App.open(App.view("broken.json", "{\"metroType\": 2, \"items\": ["));
        // The previous configuration stays: type 0 and ten tiles, and the flashcard sets still
        // load.
        assertEquals(0, home.appConfig.metroType);
        assertEquals(10, App.tiles(home).size());
        showsFlashcardSets(home);
    }

    @Test
    public void aFileNotReadForWantOfPermissionIsReadOnceItIsGranted() throws Exception {
        Intent file = App.view("safari.json", App.asset("feature.png").replace("\"metroType\": 0", "\"metroType\": 3"));
        MetroActivity home = (MetroActivity) App.open(file);
        // Without the permission, the file is not read yet.
        assertEquals(0, home.appConfig.metroType);
        showsFlashcardSets(home);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Request code 1 matches the one MyFunc uses when it asks; a grant result of 0 is
        // PERMISSION_GRANTED.
        home.onRequestPermissionsResult(1, new String[0], new int[]{0});
        // After App.away the pending file has been read, giving type 3.
        App.away(home);
        assertEquals(3, home.appConfig.metroType);
        ShadowToast.reset();
        // A second round shows no toast, so the file is not read again.
        App.away(home);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static void showsFlashcardSets(Activity home) {
        App.tap(home, "Flashcards");
        SetListFragment list = App.shown(App.follow(home));
        // Polls until the list holds two sets.
        App.waitFor(() -> list.m_Objects.size() == 2);
    }
}
