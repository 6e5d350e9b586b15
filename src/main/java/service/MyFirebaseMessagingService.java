/*
 * Handles Firebase Cloud Messaging for the app. The service stores the device token and, for each
 * incoming data message, parses the JSON under the "message" key into an MMessage, acting only
 * when the message's roomId equals that token. Comment messages (type 2) and private messages
 * (roomId longer than 32 characters) are recorded through the user, message and notify handlers.
 * They are then shown in the activity held in the static context field, as a Snackbar or a new
 * chat fragment, or else, if the "notification" preference allows, as a system notification built
 * by sendNotification. The token and end_name are cached in MyGlobal and reloaded from default
 * SharedPreferences when null.
 */
package service;

import activity.MainActivity;
import activity.MetroActivity;
import activity.ParentActivity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.MessageHandler;
import database.NotifyHandler;
import database.UserHandler;

import entity.Notify;
import entity.User;

import entity_display.MMessage;

import json.Item;

import metro.SquareLayout;

import others.MyFunc;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Static so UI code can set it; while it holds an activity, arrivals are shown in-app rather
     * than as a system notification.
     */
    public static Context context;
    /**
     * Stored in Notify.type and passed to sendNotification, where they choose which intent extras
     * are added.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_COMMENT = 1;
    private SharedPreferences preferences;
    /**
     * Fixed id, so each new notification replaces the one already shown instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;
    public MyFirebaseMessagingService() {
    }

    /**
     * Keeps the token FCM hands this device; messages whose roomId is that token are for it.
     */
    @Override
    public void onNewToken(String token) {
        // Kept both in memory and in default preferences so onMessageReceived can restore it after
        // the process restarts.
        MyGlobal.fcmtoken = token;
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("fcmtoken", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The payload is a JSON string under the "message" key of the data map.
        final String strMessage = remoteMessage.getData().get("message");
        Log.d("debug", strMessage);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(MyGlobal.end_name == null)
            MyGlobal.end_name = preferences.getString("end_name", "");
        MMessage message = new Gson().fromJson(strMessage, MMessage.class);
        // Restores the token saved by onNewToken when the in-memory copy is unset.
        if (MyGlobal.fcmtoken == null)
            MyGlobal.fcmtoken = preferences.getString("fcmtoken", "");
        // Only messages addressed to this device are handled: roomId must equal its non-empty
        // token; anything else is dropped without any output.
        if (MyGlobal.fcmtoken != null && !MyGlobal.fcmtoken.equals("") && MyGlobal.fcmtoken.equals(message.roomId)) {
            try {
                // comment on subscribed content
                if (message.type == 2) {
                    // The commenter is stored as a user, then the comment as a Notify of
                    // TYPE_COMMENT whose refid is the commenter's id and refname the card id.
                    UserHandler mUserHandler = new UserHandler(getApplicationContext());
                    User user = new User();
                    user.userID = message.userID;
                    user.name = message.userName;
                    user.fcmtoken = message.fcmtoken;
                    mUserHandler.insert(user);
                    NotifyHandler mNotifyHandler = new NotifyHandler(getApplicationContext());
                    Notify notify = new Notify();
                    notify.refid = message.userID;
                    notify.refname = message.card;
                    // Whole seconds since the epoch, e.g. 5999 ms becomes 5.
                    notify.time = System.currentTimeMillis() / 1000;
                    notify.content = message.content;
                    notify.type = TYPE_COMMENT;
                    mNotifyHandler.insert(notify);
                    String strType;
                    // The card id's prefix picks the label: "article..." gives article, "test..."
                    // gives question, anything else json/flashcard.
                    if (notify.refname.startsWith("article"))
                        strType = "article";
                    else if (notify.refname.startsWith("test"))
                        strType = "question";
                    else
                        strType = "json/flashcard";
                    // Joins the commenter's default avatar string, the first three characters of
                    // their id and the quoted comment; substring needs an id of at least three
                    // characters, and any exception is reported by the catch below.
                    final String show = MyFunc.getDefaultAvatarString(notify.refid) + notify.refid.substring(0, 3) + " commented on your subscribed " + strType + ": \"" + notify.content + "\"";
                    // In-app display needs an activity to find its root content view; otherwise a
                    // notification is sent when the "notification" preference is on, which is the
                    // default.
                    if (context != null && context instanceof Activity) {
                        final Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                                show,
                                Snackbar.LENGTH_LONG);
                        // The action opens ParentActivity on the commented item, passing the room
                        // id and commenter name as extras.
                        snackbar.setAction("Show " + strType, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent start = new Intent(context, ParentActivity.class);
                                start.putExtra("extra_itemdetailID", notify.refname);
                                start.putExtra("extra_roomid", message.roomId);
                                start.putExtra("extra_roomName", message.userName);
                                context.startActivity(start);
                            }
                        });
                        View view = snackbar.getView();
                        // The text colour is set on the Snackbar's own TextView, found by its
                        // support-library id.
                        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                        tv.setTextColor(Color.WHITE);
                        snackbar.setActionTextColor(Color.GREEN);
                        snackbar.show();
                    } else if (preferences.getBoolean("notification", true))
                        sendNotification("New comment", show, message.card, notify.refid, show, TYPE_COMMENT, "View " + strType);
                } else if (message.roomId.length() > 32) {
                    // private message
                    message.roomId = message.fcmtoken;
                    // The message is stored with roomId now holding the sender's token, the same
                    // key used below to open the conversation.
                    MessageHandler mMessageHandler = new MessageHandler(getApplicationContext());
                    // A non-blank card turns the message into a card message of type 1 whose
                    // content is the card, which later makes the Notify read "A card".
                    if (message.card != null && !message.card.trim().equals("")) {
                        message.content = message.card;
                        message.type = 1;
                    }
                    mMessageHandler.insert(message);
                    UserHandler mUserHandler = new UserHandler(getApplicationContext());
                    User user = mUserHandler.getByID(message.userID);
                    // The remaining steps run only for senders not already stored with type 2; for
                    // those, the message is saved but no user update, display or Notify follows.
                    if (user == null || user.type != 2) {
                        user = new User();
                        user.userID = message.userID;
                        user.name = message.userName;
                        user.fcmtoken = message.fcmtoken;
                        mUserHandler.insert(user);
                        if (context != null) {
                            // With MainActivity, or a ParentActivity showing a public or private
                            // chat room, the conversation opens directly as a fragment; other
                            // screens get a Snackbar instead.
                            if (context instanceof MainActivity ||
                                    (((ParentActivity) context).appConfig != null && ((ParentActivity) context).activityItem != null &&
                                            (((ParentActivity) context).activityItem.type == SquareLayout.CHATPUBLICROOM || ((ParentActivity) context).activityItem.type == SquareLayout.CHATROOM_PRIVATE_MESSAGE))) {
                                // Messages carrying this device's own user id open no fragment.
                                if (!message.userID.equals(MyGlobal.user_id)) {
                                    final Item item = new Item();
                                    item.keyword = user.fcmtoken;
                                    item.title = user.name;
                                    // addFragment is posted with runOnUiThread because
                                    // onMessageReceived is not called on the main thread.
                                    item.type = SquareLayout.CHATROOM_PRIVATE_MESSAGE;
                                    ((ParentActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((ParentActivity) context).addFragment(item, true);
                                        }
                                    });
                                }
                            } else {
                                final Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                                        "You have a new message from " + message.userName,
                                        Snackbar.LENGTH_LONG);
                                snackbar.setAction("Show", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Builds a private-chat item keyed by the sender's token
                                        // and opens it through the intent MyFunc.getIntent
                                        // returns.
                                        Item activityItem = new Item();
                                        activityItem.keyword = message.roomId;
                                        activityItem.title = message.userName;
                                        // The home has no activityItem: the message's screen keeps the default position there.
                                        if (((ParentActivity) context).activityItem != null)
                                            activityItem.position = ((ParentActivity) context).activityItem.position;
                                        activityItem.type = SquareLayout.CHATROOM_PRIVATE_MESSAGE;
                                        context.startActivity(new MyFunc(context).getIntent(activityItem, false));
                                    }
                                });
                                View view = snackbar.getView();
                                TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                                tv.setTextColor(Color.WHITE);
                                snackbar.setActionTextColor(Color.GREEN);
                                snackbar.show();
                            }
                        } else if (preferences.getBoolean("notification", true))
                            sendNotification("New message", message.userName + " sent a private message", message.userName, message.userID, message.roomId, TYPE_MESSAGE, "Reply");
                        // A Notify of TYPE_MESSAGE is recorded for each handled private message,
                        // however it was shown.
                        NotifyHandler mNotifyHandler = new NotifyHandler(getApplicationContext());
                        Notify notify = new Notify();
                        if (message.type == 1)
                            notify.content = "A card";
                        else
                            notify.content = message.content;
                        notify.refid = message.userID;
                        notify.refname = message.userName;
                        notify.time = System.currentTimeMillis() / 1000;
                        notify.type = TYPE_MESSAGE;
                        mNotifyHandler.insert(notify);
                    }
                }
            } catch (final Exception ex) {
                // Any failure while handling shows a short Toast on the UI thread when an activity
                // is held; otherwise it is only logged.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Log.d("debug", ex.getMessage());
                }
            }
        }
    }

    /**
     * Builds one notification whose tap and action both open MetroActivity with extra_goto naming
     * ParentActivity; TYPE_MESSAGE adds the room id and name, while TYPE_COMMENT puts the card id,
     * passed in as name, under extra_itemdetailID.
     */
    private void sendNotification(String title, String msg, String name, String userID, String roomId, int type, String actionTitle) {
        // Falls back to the platform ANDROID_ID when no user id is set.
        if (MyGlobal.user_id == null)
            MyGlobal.user_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent metroIntent = new Intent(this, MetroActivity.class);
        if (type == TYPE_MESSAGE) {
            metroIntent.putExtra("extra_goto", ParentActivity.class.getSimpleName());
            metroIntent.putExtra("extra_roomid", roomId);
            metroIntent.putExtra("extra_roomName", name);
        } else if (type == TYPE_COMMENT) {
            metroIntent.putExtra("extra_goto", ParentActivity.class.getSimpleName());
            metroIntent.putExtra("extra_itemdetailID", name);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and overwrites its
        // extras, so the action always targets the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                metroIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The small icon is the default avatar for the sender's id.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(new MyFunc(getApplicationContext()).getDefaultAvatar(userID))
                        .setContentTitle(title)
                        .setContentText(msg);
        mBuilder.addAction(R.drawable.notification_do_it_now, actionTitle, contentIntent);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        // Sound and vibration use the system defaults.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
