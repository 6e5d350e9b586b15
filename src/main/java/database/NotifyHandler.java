/*
 * Writes a Notify entity as a Notify row; NotifyID comes from AUTOINCREMENT, and the entity's
 * fields fill the other five columns.
 */
package database;

import android.content.ContentValues;
import android.content.Context;

import entity.Notify;

public class NotifyHandler extends DatabaseHandler {

    public NotifyHandler(Context context) {
        super(context);
    }

    public void insert(Notify notify) {
        ContentValues values = new ContentValues();
        values.put("refid", notify.refid);
        values.put("refname", notify.refname);
        values.put("time", notify.time);
        values.put("content", notify.content);
        values.put("type", notify.type);
        getWritableDatabase().insert("Notify", null, values);
    }
}
