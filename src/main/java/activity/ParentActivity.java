/*
 * Builds the screen of one item. onCreate parses the app configuration, decides from the intent's
 * extras which item to show, sets the layout and toolbar, and then puts the item's fragment into
 * fragment_container through addFragment and newFragment. The configuration JSON is kept in static
 * fields, so every later instance starts from the same text. Subclasses change the layout through
 * contentLayout, and onResume makes the resumed instance the context that MyApplication and the
 * messaging service hold.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import fragment.AbsTabFragment;
import fragment.detail_fragment.VideoDetailFragment;
import fragment.list_fragment.SetListFragment;
import fragment.list_fragment.ShoutboxFragment;
import fragment.single_fragment.FeedbackFragment;
import fragment.single_fragment.WebviewFragment;

import java.io.IOException;

import json.AppConfig;
import json.Item;

import metro.SquareLayout;

import others.MyFunc;

import service.MyFirebaseMessagingService;

/**
 * Screen of one item (the JSON under "extra_activityItem") and the base of the app's activities:
 * it loads the app configuration, from the asset or from the file MetroActivity read.
 */
public class ParentActivity extends AppCompatActivity {
    public Context context;
    public AppConfig appConfig;
    /**
     * Static, so JSON stored here before an activity starts is what its onCreate parses first.
     */
    protected static String fromFileAppConfigJson;
    // the configuration on show: the last file that was read, else the app's own asset
    private static String shownAppConfigJson;
    /**
     * The item on screen; when the extras name none it stays null, and no layout is set.
     */
    public Item activityItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        MyFunc myFunc = new MyFunc(this);
        try {
            // Any exception from parsing this JSON falls back to the configuration below.
            appConfig = myFunc.convertStringtoAppConfig(fromFileAppConfigJson);
            shownAppConfigJson = fromFileAppConfigJson;
        } catch (Exception noFileRead) {
            try {
                // When the name is config.json, shownAppConfigJson keeps whatever it held, so the
                // JSON shown last is parsed again.
                if (!MyGlobal.appConfigName.equals("config.json")) // no file was opened
                    shownAppConfigJson = myFunc.convertStreamToString(getAssets().open(MyGlobal.appConfigName));
                appConfig = myFunc.convertStringtoAppConfig(shownAppConfigJson);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent intent = getIntent();
        String goTo = intent.getStringExtra("extra_goto");
        // A notification opens MetroActivity, which hands its extras on to the screen they name
        boolean handOn = goTo != null && !goTo.equals(getClass().getSimpleName());
        if (handOn)
            startActivity(new Intent(this, ParentActivity.class).putExtras(intent));

        String json = intent.getStringExtra("extra_activityItem");
        if (json != null) {
            activityItem = new Gson().fromJson(json, Item.class);
        } else if (!handOn && (intent.hasExtra("extra_itemdetailID") || intent.hasExtra("extra_roomid"))) {
            activityItem = new Item();
            if (intent.hasExtra("extra_itemdetailID")) {
                // the comments of the commented card
                activityItem.type = SquareLayout.COMMENT_ITEMLIST;
                activityItem.keyword = intent.getStringExtra("extra_itemdetailID");
                activityItem.title = "Comment";
            } else {
                activityItem.type = SquareLayout.CHATROOM_PRIVATE_MESSAGE;
                activityItem.keyword = intent.getStringExtra("extra_roomid");
                activityItem.title = intent.getStringExtra("extra_roomName");
            }
        }
        if (activityItem != null) {
            setContentView(contentLayout());
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            setTitle(activityItem.title);
            // On recreation the fragment manager restores the fragment it already holds, so adding
            // it again here would put a second one in the container.
            if (savedInstanceState == null)
                addFragment(activityItem, false);
        }
    }

    /**
     * Subclasses return their own layout; it is used only when an item is shown.
     */
    protected int contentLayout() {
        return R.layout.activity_parent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume overwrites both static contexts, so they follow the activity resumed most
        // recently.
        MyApplication.context = this;
        MyFirebaseMessagingService.context = this;
    }

    /**
     * Shows the item's fragment, when its type has one, in this screen's fragment_container.
     */
    public void addFragment(Item item, boolean addToBackStack) {
        // The title changes even when the type has no fragment and nothing else is shown.
        setTitle(item.title);
        DialogFragment fragment = newFragment(item, false);
        if (fragment == null)
            return;
        // replace removes whatever fragment the container held; with addToBackStack, Back brings
        // that fragment back.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The fragment of an item's type, or null for a type with no screen in this app.
     */
    public static DialogFragment newFragment(Item item, boolean isDialog) {
        // Declared as AbsTabFragment so that setArguments covers every case; a type with no case
        // returns null before any arguments are built.
        AbsTabFragment fragment;
        switch (item.type) {
            case SquareLayout.SET_LIST:
                fragment = new SetListFragment();
                break;
            case SquareLayout.CHATPUBLICROOM:
            case SquareLayout.COMMENT_YOUTUBELIST:
            case SquareLayout.COMMENT_ITEMLIST:
                fragment = new ShoutboxFragment();
                break;
            case SquareLayout.FEEDBACK:
                fragment = new FeedbackFragment();
                break;
            case SquareLayout.VIDEO_DETAIL:
                fragment = new VideoDetailFragment();
                break;
            case SquareLayout.WEBVIEW:
                fragment = new WebviewFragment();
                break;
            default:
                return null;
        }
        Bundle arguments = new Bundle();
        // AbsTabFragment.onCreate reads both arguments back, parsing the item from this JSON.
        arguments.putString("item", new Gson().toJson(item));
        arguments.putBoolean("isDialog", isDialog);
        fragment.setArguments(arguments);
        return fragment;
    }
}
