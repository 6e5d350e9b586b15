/*
 * Robolectric tests of how MyFirebaseMessagingService handles incoming messages. Before each test
 * the fixtures for "messaging" are served, the home is started, and the service is created and
 * given TOKEN through onNewToken. receive() packs an MMessage as JSON under the data key "message"
 * and lets pending work run. Tests then read the Notify and Message tables, stored users, the
 * snackbar text, and notification 1.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainActivity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.DatabaseHandler;
import database.UserHandler;

import entity.User;

import entity_display.MMessage;

import fragment.list_fragment.ShoutboxFragment;

import host.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * receive passes this as the roomId; messages with any other roomId must be dropped.
     */
    private static final String TOKEN = "fcm-token-of-this-device-0123456789abcdef";
    private MyFirebaseMessagingService service;
    private Activity home;

    @Before
    public void start() throws Exception {
        App.serve("messaging");
        home = App.start();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The token is set before every test so that messages addressed to TOKEN match this
        // device.
        service.onNewToken(TOKEN);
    }

    private void receive(String roomId, int type, String userID, String content, String card) {
        MMessage message = new MMessage();
        message.roomId = roomId;
        message.type = type;
        message.userID = userID;
        // The name is "Lion" plus the first three characters of the id, so "c0ffee42" gives
        // "Lionc0f"; the id must have at least three characters.
        message.userName = "Lion" + userID.substring(0, 3);
        message.fcmtoken = "token-of-" + userID;
        message.content = content;
        message.card = card;
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", new Gson().toJson(message)).build());
        App.idle();
    }

    /**
     * Returns the first column of each row as a string, in cursor order, and closes the cursor
     * when done.
     */
    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<String>();
        Cursor cursor = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext())
            rows.add(cursor.getString(0));
        cursor.close();
        return rows;
    }

    /**
     * Null means no snackbar is on screen.
     */
    private static String snackbar(Activity activity) {
        TextView text = (TextView) activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void theTokenThenACommentAndAPrivateMessageGiveTheirRowsAndAlerts() {
        assertEquals(TOKEN, MyGlobal.fcmtoken);
        assertEquals(TOKEN, PreferenceManager.getDefaultSharedPreferences(home).getString("fcmtoken", null));

        // Type 2 with a card is a comment on a subscribed article; the unknown sender is stored
        // under the generated name.
        receive(TOKEN, 2, "c0ffee42", "Great article!", "article123");
        assertEquals("Lionc0f", new UserHandler(home).getByID("c0ffee42").name);
        assertEquals(List.of("Great article!"), rows("SELECT content FROM Notify"));
        assertEquals(MyFunc.getDefaultAvatarString("c0ffee42") + "c0f commented on your subscribed article: \"Great article!\"", snackbar(home));

        home.findViewById(R.id.snackbar_action).performClick();
        Activity comments = App.follow(home);
        // The snackbar action must open a screen whose ShoutboxFragment has the message's card as
        // its keyword.
        assertEquals("article123", App.<ShoutboxFragment>shown(comments).item.keyword);

        receive(TOKEN, 0, "d00d1234", "Hello there", "");
        assertEquals(List.of("Hello there"), rows("SELECT content FROM Message"));
        assertEquals("You have a new message from Liond00", snackbar(comments));

        // After the app is left, a message must raise a system notification instead of a snackbar.
        App.leave();
        receive(TOKEN, 0, "e11e5678", "Are you there?", "");
        assertEquals("New message", shadowOf(notification()).getContentTitle());
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals("ParentActivity", tap.getStringExtra("extra_goto"));
        App.open(tap);
        Activity room = App.follow(home);
        assertEquals("Lione11", room.getTitle());
        // One Notify row is expected for each of the three messages received in this test.
        assertEquals(3, rows("SELECT content FROM Notify").size());
    }

    @Test
    public void onTheDrawerScreenAPrivateMessageOpensInPlace() {
        App.tap(home, "Africa");
        MainActivity main = (MainActivity) App.follow(home);
        receive(TOKEN, 0, "d00d1234", "Hello there", "");
        // On the drawer screen a private message opens the room directly: the title becomes the
        // sender's name and no snackbar is shown.
        assertEquals("Liond00", main.getTitle());
        assertNull(snackbar(main));
    }

    @Test
    public void messagesForAnotherTokenAreDropped() {
        // Both a foreign token and an empty roomId must leave no rows and no stored user.
        receive("fcm-token-of-another-device-0123456789abcdef", 0, "d00d1234", "Not for you", "");
        receive("", 2, "d00d1234", "Not for you either", "article1");
        assertEquals(0, rows("SELECT content FROM Message").size() + rows("SELECT content FROM Notify").size());
        assertNull(new UserHandler(home).getByID("d00d1234"));
    }

    @Test
    public void aKnownTypeTwoSenderIsKeptAndACardBecomesTheMessage() {
        // A sender already stored with type 2 keeps the name "Friend" instead of getting
        // "Lionf00", and its message adds no Notify row and shows no snackbar.
        User friend = new User();
        friend.userID = "f00d1234";
        friend.name = "Friend";
        friend.type = 2;
        new UserHandler(home).insert(friend);
        receive(TOKEN, 0, "f00d1234", "Hi", "");
        assertEquals("Friend", new UserHandler(home).getByID("f00d1234").name);
        assertEquals(List.of("Hi"), rows("SELECT content FROM Message"));
        assertEquals(0, rows("SELECT content FROM Notify").size());
        assertNull(snackbar(home));

        // A non-empty card replaces the text: "card-42" is stored as the content with type 1, and
        // the Notify row reads "A card".
        receive(TOKEN, 0, "d00d1234", "ignored text", "card-42");
        assertEquals(List.of("Hi", "card-42"), rows("SELECT content FROM Message"));
        assertEquals(List.of("1"), rows("SELECT type FROM Message WHERE userID = 'd00d1234'"));
        assertEquals(List.of("A card"), rows("SELECT content FROM Notify"));
        assertEquals("You have a new message from Liond00", snackbar(home));
        home.findViewById(R.id.snackbar_action).performClick();
        assertEquals("Liond00", App.follow(home).getTitle());
    }
}
