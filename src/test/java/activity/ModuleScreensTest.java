package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.worldnews.newslib.R;

import fragment.detail_fragment.VideoDetailFragment;
import fragment.single_fragment.FeedbackFragment;
import fragment.single_fragment.WebviewFragment;

import host.App;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import json.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest {
    private Activity home;

    @Before
    public void start() throws Exception {
        App.serve("modules");
        home = App.start();
    }

    @Test
    public void severalItemsGiveAMenuOneItemOpensDirectly() {
        App.tap(home, "Videos");
        AlertDialog menu = (AlertDialog) App.dialog();
        // Menu entries carry a 1-based number before the title.
        assertEquals("2. Victoria Falls", menu.getListView().getAdapter().getItem(1).toString());
        // Choosing index 1 opens that item's detail screen, titled by the item.
        App.choose(1);
        Activity screen = App.follow(home);
        assertEquals("Victoria Falls", screen.getTitle());
        assertTrue(App.shown(screen) instanceof VideoDetailFragment);

        // A module with a single item skips the menu.
        App.tap(home, "Help");
        screen = App.follow(home);
        assertEquals("How to use", screen.getTitle());
        assertTrue(App.shown(screen) instanceof WebviewFragment);
    }

    @Test
    public void shareAndCopyrightTilesHaveTheirOwnActions() {
        App.tap(home, "Share");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits inside the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.dorlelio.africa", share.getStringExtra(Intent.EXTRA_TEXT));

        App.tap(home, "About");
        TextView message = (TextView) App.dialog().findViewById(android.R.id.message);
        // Any four digits match the year, so the test does not depend on the current one.
        assertTrue(message.getText().toString().matches("Africa \\d{4} Ver 2\\.0 - Copyright  Dorlelio - All rights reserved"));
    }

    @Test
    public void typesWithoutAScreenHereOpenNoFragment() {
        // Checks every type from 0 to 3999: exactly the seven listed values give a fragment, and a
        // failure message names the type.
        for (int type = 0; type < 4000; type++) {
            Item item = new Item();
            item.type = type;
            assertEquals("type " + type, List.of(2, 4, 403, 404, 13, 1101, 3001).contains(type), ParentActivity.newFragment(item, false) != null);
        }
    }

    private static List<TextView> rows(Activity activity) {
        List<TextView> titles = new ArrayList<TextView>();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        App.idle();
        // Collects every TextView in the drawer, hidden ones too; visibleTitles then keeps only
        // those shown.
        App.collect(activity.findViewById(R.id.navigation_drawer), TextView.class, titles);
        return titles;
    }

    private static List<String> visibleTitles(Activity activity) {
        List<String> titles = new ArrayList<String>();
        for (TextView row : rows(activity))
            if (row.isShown())
                titles.add(row.getText().toString());
        return titles;
    }

    @Test
    public void theDrawerTreeListsModulesAndOpensALeaf() {
        App.tap(home, "Africa");
        MainActivity main = (MainActivity) App.follow(home);
        assertEquals(List.of("AFRICA", "NEWS", "FLASHCARDS", "PHOTOS", "CHAT ROOM", "VIDEOS", "Feedback", "Share", "Help", "About"),
                visibleTitles(main));

        ((View) rows(main).get(0).getParent()).performClick(); // the header opens every branch
        // Once expanded, each branch's children follow right after their parent row; four more
        // rows make 14.
        assertEquals(List.of("AFRICA", "Welcome", "Travellers' chat", "NEWS"), visibleTitles(main).subList(0, 4));
        assertEquals(14, visibleTitles(main).size());
        ((View) rows(main).get(0).getParent()).performClick();
        // A second header click collapses them again.
        assertEquals(10, visibleTitles(main).size());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        for (TextView row : rows(main))
            if (row.getText().toString().equals("Feedback"))
                ((View) row.getParent()).performClick();
        for (int frame = 0; frame < 60; frame++) { // the frames that draw the drawer's closing
            // 60 frames of 16 ms advance the main looper by about a second in total; computeScroll
            // steps the drawer's slide on each frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // After the drawer has closed, the leaf's FeedbackFragment is shown and gives the screen
        // its title.
        assertTrue(App.shown(main) instanceof FeedbackFragment);
        assertEquals("Feedback", main.getTitle());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }
}
