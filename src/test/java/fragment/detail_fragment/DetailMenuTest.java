/*
 * Robolectric tests of the options menu of detail screens, driven through VideoDetailFragment.
 * openVideo taps the Videos tile, chooses the first entry and follows to the ParentActivity this
 * starts. menu inflates the fragment's options into the Menu of a fresh PopupMenu, so entries can
 * be found and selected. popUp finds a fragment of a given type that is shown as a dialog. The
 * tests cover a mark that persists across openings, the video's comments, the rate dialog on the
 * sixth opening and never after it is declined, and how the item type decides which of the hint
 * and share entries are visible.
 */
package fragment.detail_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.ParentActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.worldnews.newslib.R;

import fragment.AbsTabFragment;
import fragment.list_fragment.ShoutboxFragment;
import fragment.single_fragment.WebviewFragment;

import host.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailMenuTest {
    /**
     * Screen reached from the launcher in start; openVideo taps its tiles, and its preferences are
     * read after declining.
     */
    private Activity home;

    @Before
    public void start() throws Exception {
        App.serve("detail");
        home = App.start();
    }

    private ParentActivity openVideo() {
        App.tap(home, "Videos");
        // Choosing entry 0 of the dialog the tile raises picks the first video; follow then opens
        // the activity it starts.
        App.choose(0);
        return (ParentActivity) App.follow(home);
    }

    private static Menu menu(AbsDetailFragment fragment) {
        // The PopupMenu only supplies an empty Menu to inflate into and is never shown.
        Menu menu = new PopupMenu(fragment.context, fragment.getView()).getMenu();
        fragment.onCreateOptionsMenu(menu, new MenuInflater(fragment.context));
        return menu;
    }

    private static <T extends Fragment> T popUp(ParentActivity screen, Class<T> type) {
        App.idle();
        // Only fragments flagged isDialog match, so the detail fragment itself is skipped. The
        // cast to AbsTabFragment runs only after isInstance has matched.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment) && ((AbsTabFragment) fragment).isDialog)
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void aVideoIsMarkedKeepsItsMarkAndOpensItsComments() {
        ParentActivity screen = openVideo();
        VideoDetailFragment video = App.shown(screen);
        assertEquals("The Great Migration", screen.getTitle());
        // A fresh video starts unmarked. Selecting action_mark sets mark to 1, and reopening the
        // same video must read it back as 1.
        assertEquals(0, video.mItem.mark);
        Menu menu = menu(video);
        video.onOptionsItemSelected(menu.findItem(R.id.action_mark));
        assertEquals(1, video.mItem.mark);

        VideoDetailFragment again = App.shown(openVideo());
        assertEquals(1, again.mItem.mark);
        again.onOptionsItemSelected(menu(again).findItem(R.id.action_comment));
        // Comments open as a dialog ShoutboxFragment for an item of type 403, keyed by the video's
        // id.
        ShoutboxFragment comments = popUp((ParentActivity) again.getActivity(), ShoutboxFragment.class);
        assertEquals(403, comments.item.type);
        assertEquals("vid001", comments.item.keyword);
        assertTrue(comments.getDialog().isShowing());
    }

    private static boolean rateDialogShown() {
        List<TextView> texts = new ArrayList<TextView>();
        App.collect(App.dialog().getWindow().getDecorView(), TextView.class, texts);
        // The rate dialog is recognised by a TextView reading Rate this app inside the latest
        // dialog, which must also still be showing.
        return App.dialog().isShowing() && texts.stream().anyMatch(t -> t.getText().toString().equals("Rate this app"));
    }

    @Test
    public void theRateDialogComesOnEverySixthOpeningUntilDeclined() {
        // Openings one to five show no rate dialog and the sixth does. Declining with the negative
        // button stores dont_show_again. After that, openings seven to twelve show none, including
        // the twelfth, which would be the next sixth.
        for (int opening = 1; opening <= 5; opening++) {
            openVideo();
            assertFalse(rateDialogShown());
        }
        openVideo();
        assertTrue(rateDialogShown());
        ((AlertDialog) App.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("dont_show_again", false));
        for (int opening = 7; opening <= 12; opening++) {
            openVideo();
            assertFalse(rateDialogShown());
        }
    }

    @Test
    public void eachTypeShowsItsMenuEntries() {
        VideoDetailFragment video = App.shown(openVideo());
        Menu menu = menu(video);
        // For this video's type the hint entry is visible and share is hidden.
        assertTrue(menu.findItem(R.id.action_hint).isVisible());
        assertFalse(menu.findItem(R.id.action_share).isVisible());

        video.onOptionsItemSelected(menu.findItem(R.id.action_hint));
        WebviewFragment hint = popUp((ParentActivity) video.getActivity(), WebviewFragment.class);
        // The hint text is loaded into the WebView as data, with a base URL under the app's
        // assets.
        WebView web = (WebView) hint.getView().findViewById(R.id.webView);
        assertEquals("Wildebeest crossing the Mara river.", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().baseUrl.startsWith("file:///android_asset/"));

        // Type 3 swaps the entries: share is visible and hint hidden. Sharing starts a chooser
        // whose wrapped intent's text is the title, a details sentence and the video's link.
        video.mItem.type = 3;
        menu = menu(video);
        assertFalse(menu.findItem(R.id.action_hint).isVisible());
        assertTrue(menu.findItem(R.id.action_share).isVisible());
        video.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("The Great Migration. For more details please visit: https://videos.example.org/vid001",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Type 2 hides both entries.
        video.mItem.type = 2;
        menu = menu(video);
        assertFalse(menu.findItem(R.id.action_hint).isVisible());
        assertFalse(menu.findItem(R.id.action_share).isVisible());
    }
}
