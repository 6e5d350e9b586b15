/*
 * Robolectric tests of the chat room shown by ShoutboxFragment, with the Firebase Realtime
 * Database as its store. Each test starts from a fresh server folder and a freshly started app. It
 * writes messages under chat/room/key, where the key is a millisecond time. It then opens the room
 * through the app's item intent or its home tile. Each test checks both the ListView's adapter and
 * what the database holds, read back after idling the main looper. Together they cover sending,
 * live arrival, blank and too-quick messages, hidden and removed keys, trimming to a hundred and
 * the bot's message in an idle room.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity_display.MMessage;

import fragment.list_fragment.ShoutboxFragment;

import host.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import others.MyFunc;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    /**
     * Screen reached from the launcher in start; its tiles are tapped to reach the room.
     */
    private Activity home;

    @Before
    public void start() throws Exception {
        App.serve("chat");
        home = App.start();
    }

    /**
     * Type 4 items open a ShoutboxFragment through the app's own intent; idling lets the room's
     * first read finish before its messages are checked.
     */
    private ShoutboxFragment openRoom(String keyword) {
        ShoutboxFragment room = App.openItem(4, keyword);
        App.idle();
        return room;
    }

    /**
     * Writes one message straight to the database, bypassing the fragment, with the time key as
     * the child's name. userName is Fox plus the first three characters of userID, so userID needs
     * at least three characters or substring throws.
     */
    private static void write(String room, long key, String userID, String content) {
        FirebaseDatabase.getInstance().getReference("chat/" + room).child("" + key)
                .setValue(Map.of("userID", userID, "userName", "Fox" + userID.substring(0, 3), "content", content, "card", ""));
    }

    /**
     * Turns an asynchronous single-value read into a return value. The listener fills the one-slot
     * array, and idle runs the main looper so the callback has run before read[0] is returned. A
     * cancelled read leaves it null.
     */
    private static DataSnapshot read(String path) {
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        App.idle();
        return read[0];
    }

    /**
     * Collects the messages in adapter order from the lvChat list in the room's view, as the user
     * sees them.
     */
    private static List<MMessage> messages(ShoutboxFragment room) {
        ListAdapter shown = ((ListView) room.getView().findViewById(R.id.lvChat)).getAdapter();
        List<MMessage> messages = new ArrayList<MMessage>();
        for (int i = 0; i < shown.getCount(); i++)
            messages.add((MMessage) shown.getItem(i));
        return messages;
    }

    @Test
    public void aMessageIsSentAndAnotherUsersArrivesLive() {
        // A message a minute old is stored before the room opens, so the room starts with exactly
        // one entry.
        write("public", System.currentTimeMillis() - 60_000, "f00d1234", "Jambo!");
        App.tap(home, "Chat room");
        ShoutboxFragment room = App.shown(App.follow(home));
        assertEquals(1, messages(room).size());

        EditText field = (EditText) room.getView().findViewById(R.id.etMessage);
        field.setText("Habari za asubuhi");
        room.getView().findViewById(R.id.btnSend).performClick();
        App.idle();
        // Sending clears the field and adds one child. The last child read is the one just sent,
        // carrying the global user id and name and a Long servertime.
        assertEquals("", field.getText().toString());
        DataSnapshot stored = read("chat/public");
        assertEquals(2, stored.getChildrenCount());
        DataSnapshot mine = null;
        for (DataSnapshot child : stored.getChildren())
            mine = child;
        assertEquals(MyGlobal.user_id, mine.child("userID").getValue());
        assertEquals(MyGlobal.user_name, mine.child("userName").getValue());
        assertTrue(mine.child("servertime").getValue() instanceof Long);

        // Pausing, stopping and resuming the room's activity must keep it listening. A later
        // message from another user then shows as the third entry, after the sent one.
        App.away(room.getActivity());
        write("public", System.currentTimeMillis() + 1000, "beef5678", "Nzuri sana");
        App.idle();
        assertEquals(3, messages(room).size());
        assertEquals("Nzuri sana", messages(room).get(2).content);
        assertEquals("Habari za asubuhi", messages(room).get(1).content);
    }

    @Test
    public void blankAndTooQuickMessagesAreRefused() {
        ShoutboxFragment room = openRoom("quick");
        App.idle();
        // sendMessage takes the send time as an argument, so the limit is tested with fixed
        // numbers. Whitespace-only content is refused first. Second, 4000 ms after First, is
        // refused with a wait of 7 seconds. Third, 10_000 ms after First, goes through, so two
        // children are stored.
        room.sendMessage(1_000_000L, "", "   ", null);
        assertEquals("Your message cannot be blank", ShadowToast.getTextOfLatestToast());
        room.sendMessage(1_000_000L, "", "First", null);
        room.sendMessage(1_004_000L, "", "Second", null);
        assertEquals("Please wait 7 seconds", ShadowToast.getTextOfLatestToast());
        room.sendMessage(1_010_000L, "", "Third", null);
        App.idle();
        assertEquals(2, read("chat/quick").getChildrenCount());
    }

    @Test
    public void badKeysAreHiddenAndRemovedAndTheRoomKeepsAHundred() {
        long now = System.currentTimeMillis();
        // A key an hour ahead of now is not listed, so only the message from a second ago shows.
        write("future", now - 1000, "f00d1234", "Now");
        write("future", now + 3_600_000, "f00d1234", "From the future");
        assertEquals(1, messages(openRoom("future")).size());

        // A child whose key is not a number, plus 130 timed messages a second apart, makes 131
        // children. The room lists only the newest hundred, and opening it alone removes nothing.
        FirebaseDatabase.getInstance().getReference("chat/full/-Lbad").child("content").setValue("No time key");
        for (int i = 0; i < 130; i++)
            write("full", now - 200_000 + i * 1000, "f00d1234", "Message " + i);
        ShoutboxFragment room = openRoom("full");
        assertEquals(100, messages(room).size());
        assertEquals(131, read("chat/full").getChildrenCount());

        // Sending removes the bad key and the 30 oldest messages, i from 0 to 29, and adds the new
        // one, so 131 - 31 + 1 = 101 remain. The key at now - 200_000 + 29_000 is gone, while the
        // one at + 30_000 stays.
        room.sendMessage(System.currentTimeMillis(), "", "Tidy up", null);
        App.idle();
        DataSnapshot left = read("chat/full");
        assertEquals(131 - 31 + 1, left.getChildrenCount());
        assertNull(left.child("-Lbad").getValue());
        assertNull(left.child("" + (now - 200_000 + 29_000)).getValue());
        assertNotNull(left.child("" + (now - 200_000 + 30_000)).getValue());
        // A second send ten seconds later is not refused as too quick, and the count becomes 102.
        room.sendMessage(System.currentTimeMillis() + 10_000, "", "Again", null);
        App.idle();
        assertEquals(102, read("chat/full").getChildrenCount());
    }

    @Test
    public void anIdleRoomGetsTheBotsMessage() {
        // The only message is 8_900_000 ms old, about two and a half hours, and opening the room
        // then adds a second child from the bot.
        write("quiet", System.currentTimeMillis() - 8_900_000, "f00d1234", "Anyone?");
        openRoom("quiet");
        App.idle();
        DataSnapshot stored = read("chat/quiet");
        assertEquals(2, stored.getChildrenCount());
        DataSnapshot bot = null;
        for (DataSnapshot child : stored.getChildren())
            bot = child;
        // The bot's message is the last child, with fcmtoken botchat and a userName built from the
        // default avatar string for its userID plus the first three characters of that id.
        assertEquals("botchat", bot.child("fcmtoken").getValue());
        String userID = (String) bot.child("userID").getValue();
        assertEquals(MyFunc.getDefaultAvatarString(userID) + userID.substring(0, 3), bot.child("userName").getValue());
        assertNotNull(bot.child("content").getValue());
    }
}
