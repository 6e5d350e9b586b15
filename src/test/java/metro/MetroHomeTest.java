/*
 * Robolectric tests of the metro home screen, each run after App.serve("metro") and a fresh
 * App.start(). They check that the tiles match the non-null items of the activity's appConfig, in
 * the same order. They also check which Layout_Portrait_/Layout_Landscape_ class each metro type
 * chooses, that tiles keep fixed proportions without overlapping, and that Back asks before
 * exiting. The layout is always found three parents above the first tile.
 */
package metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import activity.MetroActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import host.App;

import java.util.ArrayList;
import java.util.List;

import json.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetroHomeTest {

    @Before
    public void serve() throws Exception {
        App.serve("metro");
    }

    /**
     * Null items are skipped, so the count of 10 checked later is of real modules only.
     */
    private static List<String> configuredTitles(MetroActivity home) {
        List<String> titles = new ArrayList<String>();
        for (Item module : home.appConfig.items)
            if (module != null)
                titles.add(module.title);
        return titles;
    }

    /**
     * Titles are kept in the order App.tiles gives, so comparing them with configuredTitles also
     * checks that tile order follows item order.
     */
    private static List<String> tileTitles(Activity home) {
        List<String> titles = new ArrayList<String>();
        for (SquareLayout tile : App.tiles(home))
            titles.add(App.title(tile));
        return titles;
    }

    @Test
    public void startShowsEveryConfiguredModuleAsATileInPortraitAndLandscape() {
        MetroActivity home = (MetroActivity) App.start();
        assertEquals(10, configuredTitles(home).size());
        assertEquals(configuredTitles(home), tileTitles(home));
        assertTrue(App.tiles(home).get(0).getParent().getParent().getParent() instanceof Layout_Portrait_0);

        // The qualifiers are set before the second App.start so that the new activity is built in
        // landscape.
        RuntimeEnvironment.setQualifiers("land");
        home = (MetroActivity) App.start();
        assertEquals(configuredTitles(home).subList(1, 10), tileTitles(home).subList(1, 10));
        assertEquals("", tileTitles(home).get(0)); // the landscape FEATURE1 tile shows no title
        assertTrue(App.tiles(home).get(0).getParent().getParent().getParent() instanceof Layout_Landscape_0);
    }

    @Test
    public void eachMetroTypeGivesItsLayoutAndNoTwoTilesOverlap() {
        for (String qualifiers : new String[]{"port", "land"}) {
            RuntimeEnvironment.setQualifiers(qualifiers);
            MetroActivity home = (MetroActivity) App.start();
            // Types 0 to 17 are tried so that the wrap of type % 10 is covered as well as the
            // plain values.
            for (int type = 0; type <= 17; type++) {
                home.changeModule(type);
                App.idle();
                List<SquareLayout> tiles = App.tiles(home);
                // Worked cases: type 13 gives 3, so Layout_*_3 is expected; types 0, 7, 8, 9, 10
                // and 17 all give 0.
                int expected = type % 10 >= 1 && type % 10 <= 6 ? type % 10 : 0;
                View layout = (View) tiles.get(0).getParent().getParent().getParent();
                // The message joins qualifiers and type, for example "land13", so a failure names
                // its case.
                assertEquals(qualifiers + type, (qualifiers.equals("port") ? "Layout_Portrait_" : "Layout_Landscape_") + expected,
                        layout.getClass().getSimpleName());
                assertEquals(10, tiles.size());
                List<Rect> placed = new ArrayList<Rect>();
                for (SquareLayout tile : tiles) {
                    Rect r = new Rect(tile.getLeft(), tile.getTop(), tile.getRight(), tile.getBottom());
                    int w = r.width(), h = r.height();
                    // Allowed shapes are square, 2:1 wide, 1:2 tall or 4:1 wide; for example
                    // 200x100 passes and 300x100 fails.
                    assertTrue(w == h || w == 2 * h || 2 * w == h || w == 4 * h);
                    // Each tile is checked against every tile placed before it, which is 45 pairs
                    // for 10 tiles. Rect.intersects needs a positive-area overlap, so tiles that
                    // only share an edge pass.
                    for (Rect other : placed)
                        assertFalse(Rect.intersects(r, other));
                    placed.add(r);
                }
            }
        }
    }

    @Test
    public void backOnTheHomeAsksBeforeExiting() {
        MetroActivity home = (MetroActivity) App.start();
        // A full down and up pair is sent; after it the dialog must be showing while the home is
        // not finishing.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        home.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        assertTrue(App.dialog().isShowing());
        assertFalse(home.isFinishing());
        ((AlertDialog) App.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertFalse(home.isFinishing());

        // The second round sends only the down event before pressing the positive button, which
        // must finish the home.
        home.dispatchKeyEvent(back);
        ((AlertDialog) App.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(home.isFinishing());
    }
}
