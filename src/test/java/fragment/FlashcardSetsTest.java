/*
 * Robolectric tests of SetListFragment, which lists a group's flashcard sets, stores them through
 * SetsHandler and TermsHandler, and offers study modes in a dialog per set. openGroup opens a type
 * 2 item for a group keyword and polls until sets arrive or a toast appears. menuSize clicks a row
 * and counts the entries of the dialog it raises. The tests follow a set from the home tile to the
 * started study activity. They check that the mode menu shrinks as terms get mark 2, that an
 * unknown group and a failing read each show their own toast, and that a long press adds a set.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.ParentActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.Gson;

import controlvariable.MyGlobal;

import database.SetsHandler;
import database.TermsHandler;

import entity.Set;

import fragment.list_fragment.SetListFragment;

import host.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import json.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashcardSetsTest {
    /**
     * Upload folder returned by serve; one test makes a directory in it at the path of a group's
     * file.
     */
    private File server;
    private Activity home;

    @Before
    public void start() throws Exception {
        server = App.serve("flashcards");
        home = App.start();
    }

    private SetListFragment openGroup(String group) {
        // Toasts are reset first so the wait cannot end on a toast left from an earlier group.
        ShadowToast.reset();
        SetListFragment list = App.openItem(2, group);
        // Sets load in the background, so the looper is polled until the list fills or a toast
        // reports the outcome.
        App.waitFor(() -> !list.m_Objects.isEmpty() || ShadowToast.shownToastCount() > 0);
        return list;
    }

    private static int menuSize(SetListFragment list, int row) {
        // The row index serves as both position and id; the dialog raised last holds one entry per
        // offered mode.
        list.lv.performItemClick(null, row, row);
        return ((AlertDialog) App.dialog()).getListView().getCount();
    }

    @Test
    public void aGroupsSetsAreStoredListedAndStudied() {
        App.tap(home, "Flashcards");
        Activity screen = App.follow(home);
        SetListFragment list = App.shown(screen);
        // The group behind the Flashcards tile holds two sets, listed by title and stored under
        // keyword 20001.
        App.waitFor(() -> list.m_Objects.size() == 2);
        assertEquals("Capitals of Africa", list.m_Objects.get(0).ItemName);
        // The second row's subtitle gives its term count.
        assertEquals("6 terms", ((android.widget.TextView) list.lvAdapter.getView(1, null, list.lv).findViewById(android.R.id.text2)).getText());
        assertEquals(2, new SetsHandler(screen).getAllBy("SetKeyword=?", new String[]{"20001"}, "SetTitle asc").size());

        // The first set offers eight modes. Choosing entry 1 opens an order dialog, where picking
        // entry 1 sets showTermFirst before the positive button starts study.
        assertEquals(8, menuSize(list, 0));
        App.choose(1);
        AlertDialog order = (AlertDialog) App.dialog();
        order.getListView().performItemClick(null, 1, 1);
        assertTrue(MyGlobal.showTermFirst);
        order.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        Intent study = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The study intent carries the item as JSON in extra_activityItem: type 202, the set's id
        // as keyword, and its eight terms, the last titled 8.
        Item item = new Gson().fromJson(study.getStringExtra("extra_activityItem"), Item.class);
        assertEquals(202, item.type);
        assertEquals("4100001", item.keyword);
        assertEquals(8, item.items.size());
        assertEquals("8", item.items.get(7).title);
        assertTrue(App.open(study) instanceof ParentActivity);

        SetListFragment again = openGroup("20001"); // stored sets first, none stored twice
        assertEquals(2, again.m_Objects.size());
        // 14 terms means 8 from the first set plus 6 from the second, so reopening the group
        // stores no term twice.
        assertEquals(14, new TermsHandler(screen).getAllBy(null, null, null).size());
    }

    @Test
    public void theModesMenuFollowsTheCountOfUnlearnedTerms() {
        SetListFragment list = openGroup("20001");
        assertEquals(8, menuSize(list, 1));
        TermsHandler terms = new TermsHandler(home);
        // Giving mark 2 to all but two terms of set 4100002 cuts the menu to two entries. Marking
        // all of them leaves one entry, whose choice starts study with type 201.
        terms.getWritableDatabase().execSQL("UPDATE Terms SET mark=2 WHERE SetsID=? AND TermID NOT IN (?, ?)",
                new Object[]{"4100002", "5200000", "5200001"});
        assertEquals(2, menuSize(list, 1));
        terms.getWritableDatabase().execSQL("UPDATE Terms SET mark=2 WHERE SetsID=?", new Object[]{"4100002"});
        assertEquals(1, menuSize(list, 1));
        App.choose(0);
        Item item = new Gson().fromJson(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra("extra_activityItem"), Item.class);
        assertEquals(201, item.type);
    }

    @Test
    public void anUnknownGroupAndAServerFailureTellTheUser() {
        openGroup("99999");
        assertEquals("No result found, please try again with a different search", ShadowToast.getTextOfLatestToast());
        // A directory at the group's file path makes the read fail, which must give the connection
        // toast and not the no-result one.
        assertTrue(new File(server, "quizlet/30003.json").mkdirs()); // the server fails to read it
        openGroup("30003");
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressAddsASetForTheKeyword() {
        SetListFragment list = openGroup("20001");
        // The long-press listener is called directly, and the first EditText of its dialog takes
        // the new title.
        list.lv.getOnItemLongClickListener().onItemLongClick(list.lv, null, 0, 0);
        App.idle();
        AlertDialog dialog = (AlertDialog) App.dialog();
        List<EditText> fields = new ArrayList<EditText>();
        App.collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText("My own set");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // The added set goes to the end of the list, flagged tween, and is stored as a third set
        // for the keyword.
        Set added = list.m_Objects.get(2);
        assertEquals("My own set", added.ItemName);
        assertTrue(added.tween);
        assertEquals(3, new SetsHandler(home).getAllBy("SetKeyword=?", new String[]{"20001"}, null).size());
    }
}
