/*
 * Runs a chat room kept in Firebase Realtime Database under "chat/" plus this tab's keyword, with
 * each message keyed by its send time in milliseconds. `onCreateView` adds a live child listener
 * and a one-time read. The read loads up to `MAXCHAT`+1 messages, queues surplus and non-numeric
 * entries in `al`, may post a bot line when the room is idle, and then sets `oneFinish` so the
 * live listener begins appending other users' new messages. `sendChat` deletes the queued entries,
 * throttles sends through `SharedPreferences`, writes the message and shows it locally.
 * `onDestroyView` removes the live listener.
 */
package fragment.list_fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import controlvariable.MyGlobal;

import database.NewsHandler;

import entity.Message;
import entity.News;

import entity_display.MMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import others.MyFunc;

public class ShoutboxFragment extends AbsListChatFragment {

    /**
     * Kept so `onDestroyView` can detach it.
     */
    private ChildEventListener mChildEventListener;
    private DatabaseReference myRef;
    /**
     * Entries to delete from the database on the next send. It is created in the one-time read,
     * and `data2Message` expects it to exist when a key is not numeric.
     */
    private HashMap<String, DataSnapshot> al;
    /**
     * Set once the initial read succeeds or is cancelled; live events are ignored until then.
     */
    private boolean oneFinish = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = setup();
        swipeRefreshLayout.setRefreshing(true);
        myRef = FirebaseDatabase.getInstance().getReference("chat/" + item.keyword);
        mChildEventListener = myRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Child events for history that arrive before `oneFinish` is set are dropped, so
                // the one-time read is the only thing that adds history.
                if (oneFinish) {
                    MMessage mMessage = data2Message(dataSnapshot);
                    // Own messages are skipped because `sendChat` already added them to the list.
                    if (!mMessage.userID.equals(MyGlobal.user_id)) {
                        m_Objects.add(mMessage);
                        lv_Adapter.notifyDataSetChanged();
                    }
                    scrollMyListViewToBottom();
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The value is null when the room has no messages, which skips loading and the
                // bot.
                if (dataSnapshot.getValue() != null) {
                    int i = 0;
                    al = new HashMap<>();
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        // The check comes before the increment, so loading stops after `MAXCHAT`+1
                        // children; with a `MAXCHAT` of 3, children 1 to 4 are read.
                        if (i > MyGlobal.MAXCHAT)
                            break;
                        i++;
                        MMessage m = data2Message(data);
                        // Keeps only entries whose key parsed as a time, and whose time is no more
                        // than a minute ahead of this device's clock.
                        if (m.Time != 0 && m.Time < (System.currentTimeMillis() + 60_000)) {
                            m_Objects.add(m);
                        }
                    }
                    // Queues the surplus for deletion; for example, 120 children with a `MAXCHAT`
                    // of 100 queues 20.
                    if ((dataSnapshot.getChildrenCount() - MyGlobal.MAXCHAT) > 0L)
                        createDeleteList(dataSnapshot.getChildrenCount() - MyGlobal.MAXCHAT);

                    try {
                        if (m_Objects.size() > 0) {
                            // The last loaded entry is treated as the newest message.
                            long mostRecent = m_Objects.get(m_Objects.size() - 1).Time;

                            // Post a bot message when the chat has been idle for a while
                            if (System.currentTimeMillis() - mostRecent > 8_820_000) {
                                Message message = new Message();
                                // The bot identity comes from a shuffled copy of the user's ID.
                                // The name uses its first three characters, so a shorter ID throws
                                // and is caught below.
                                message.userID = MyFunc.shuffle(MyGlobal.user_id);
                                message.userName = MyFunc.getDefaultAvatarString(message.userID) + message.userID.substring(0, 3);
                                Random r = new Random();
                                float x = r.nextFloat();

                                // About 60% of the time the bot posts a random stored news title,
                                // falling back to a common chat line when there is none.
                                if (x > 0.4) {
                                    News news = (new NewsHandler(context).getARandomeArticle());
                                    if (news != null)
                                        message.content = news.ItemName;
                                    else
                                        message.content = MyFunc.getCommonChat();
                                } else {
                                    message.content = MyFunc.getCommonChat();
                                }

                                message.card = "";
                                message.fcmtoken = "botchat";
                                Locale locale = new Locale("", new MyFunc(context).getcountryCode(true));
                                message.locale = locale.getDisplayCountry();
                                // Keyed by the current milliseconds, the same scheme `sendChat`
                                // uses, so readers parse it back as `Time`.
                                myRef.child(System.currentTimeMillis() + "").setValue(message);
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs for an empty room too, so the spinner always stops and live messages start
                // being accepted.
                lv_Adapter.notifyDataSetChanged();
                oneFinish = true;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read still marks loading finished, so live messages can flow.
                oneFinish = true;
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        return rootView;
    }

    /**
     * Reads each field as a `String`. `Time` comes from the key, and a non-numeric key leaves
     * `Time` at 0 and queues the entry for deletion.
     */
    private MMessage data2Message(DataSnapshot dataSnapshot) {
        MMessage m = new MMessage();
        m.content = (String) dataSnapshot.child("content").getValue();
        m.userID = (String) dataSnapshot.child("userID").getValue();
        m.userName = (String) dataSnapshot.child("userName").getValue();
        m.fcmtoken = (String) dataSnapshot.child("fcmtoken").getValue();
        m.locale = (String) dataSnapshot.child("locale").getValue();
        m.card = (String) dataSnapshot.child("card").getValue();

        try {
            m.Time = Long.parseLong(dataSnapshot.getKey());
        } catch (Exception ex) {
            // Entries without a numeric key are scheduled for removal
            al.put(dataSnapshot.getKey(), dataSnapshot);
        }

        return m;
    }

    /**
     * Deletes every queued key from the database. The map itself is not emptied here.
     */
    private void removeOldChat() {
        if (al != null) {
            Iterator it = al.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                MMessage m = data2Message((DataSnapshot) pair.getValue());
                if (m.card != null && !m.card.trim().equals("")) {
                }
                myRef.child(pair.getKey() + "").removeValue();

            }
        }

    }

    /**
     * `chatid` is a time in milliseconds and serves as both database key and message time;
     * throttling compares whole seconds.
     */
    void sendChat(long chatid, String card, String text_message, EditText etMessage) {

        removeOldChat();

        // A send needs text or a card; both blank only shows a toast.
        if (text_message.trim().equals("") && card.trim().equals("")) {
            Toast.makeText(context, "Your message cannot be blank", Toast.LENGTH_SHORT).show();
        } else {
            long longNow = chatid / 1000L;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            long longLastSendMessage = preferences.getLong("longLastSendMessage", 0L);

            // If `SEND_MESSAGE_WAIT` were 10 and the last send was 4 s ago, the toast reads
            // "Please wait 7 seconds".
            if ((longNow - longLastSendMessage) < MyGlobal.SEND_MESSAGE_WAIT) {
                Toast.makeText(context, "Please wait " + (MyGlobal.SEND_MESSAGE_WAIT - (longNow - longLastSendMessage) + 1L) + " seconds", Toast.LENGTH_SHORT).show();
                long temp = MyGlobal.SEND_MESSAGE_WAIT - (longNow - longLastSendMessage) + 1L;
                // When the remaining wait exceeds 100 s, the stored time is dropped so the next
                // attempt goes through.
                if (temp > 100) {
                    preferences.edit().remove("longLastSendMessage").apply();
                }
            } else {
                if (etMessage != null) {
                    etMessage.setText("");
                }
                // Counts this user's sends and records the send time, in seconds, for throttling.
                int times = preferences.getInt("pref_chat_times", 0);
                preferences.edit().putInt("pref_chat_times", times + 1).apply();
                preferences.edit().putLong("longLastSendMessage", longNow).apply();

                // The local copy carries `Time` for display, while the stored `Message` carries
                // `ServerValue.TIMESTAMP`, which the server replaces with its own time.
                final MMessage sending_message = new MMessage();
                sending_message.userID = MyGlobal.user_id;
                sending_message.userName = MyGlobal.user_name;
                Locale locale = new Locale("", new MyFunc(context).getcountryCode(true));
                sending_message.locale = locale.getDisplayCountry();
                sending_message.card = card;
                sending_message.fcmtoken = MyGlobal.fcmtoken;
                sending_message.content = text_message;
                sending_message.Time = chatid;

                final Message message = new Message();
                message.userID = sending_message.userID;
                message.userName = sending_message.userName;
                message.content = sending_message.content;
                message.card = sending_message.card;
                message.fcmtoken = sending_message.fcmtoken;
                message.locale = sending_message.locale;
                message.card = sending_message.card;
                message.servertime = ServerValue.TIMESTAMP;

                // Keyed by `chatid`, so every reader parses the send time from the key.
                myRef.child(chatid + "").setValue(message);
                // Shown at once; the live listener skips it later because the user ID matches.
                m_Objects.add(sending_message);
                lv_Adapter.notifyDataSetChanged();
                scrollMyListViewToBottom();
            }
        }
    }


    @Override
    public void sendMessage(long chatid, String card, String messageContent, EditText etMessage) {
        sendChat(chatid, card, messageContent, etMessage);
    }

    /**
     * Adds the first `limit` children ordered by their "timestamp" child to `al`; they are removed
     * on the next send.
     */
    public void createDeleteList(long limit) {
        Query q = myRef.orderByChild("timestamp").limitToFirst((int) limit);
        // Read once: a live query would take in the next oldest after each removal.
        q.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren())
                    al.put(data.getKey(), data);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Detaches the live listener so no further messages reach a destroyed view; the one-time
        // reads need no removal.
        if (myRef != null && mChildEventListener != null)
            myRef.removeEventListener(mChildEventListener);
        super.onDestroyView();
    }
}
