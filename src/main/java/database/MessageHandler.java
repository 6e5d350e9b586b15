/*
 * Stores an MMessage as a Message row; MessageID comes from AUTOINCREMENT, and locale is not
 * written.
 */
package database;

import android.content.ContentValues;
import android.content.Context;

import entity_display.MMessage;

public class MessageHandler extends DatabaseHandler {

    public MessageHandler(Context context) {
        super(context);
    }

    public void insert(MMessage message) {
        ContentValues values = new ContentValues();
        values.put("roomId", message.roomId);
        values.put("userID", message.userID);
        values.put("userName", message.userName);
        values.put("content", message.content);
        values.put("card", message.card);
        values.put("fcmtoken", message.fcmtoken);
        values.put("Time", message.Time);
        values.put("type", message.type);
        // The new row id, or -1 on failure, is not returned to the caller.
        getWritableDatabase().insert("Message", null, values);
    }
}
