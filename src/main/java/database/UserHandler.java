/*
 * Keeps one row per user id in the User table; insert writes it and getByID reads it back.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.User;

public class UserHandler extends DatabaseHandler {

    public UserHandler(Context context) {
        super(context);
    }

    /**
     * Replaces a user stored under the same id.
     */
    public void insert(User user) {
        ContentValues values = new ContentValues();
        values.put("UserID", user.userID);
        values.put("name", user.name);
        values.put("fcmtoken", user.fcmtoken);
        values.put("type", user.type);
        // Replacing rather than failing lets a later call refresh a user's name, fcmtoken and type
        // under the same id.
        getWritableDatabase().insertWithOnConflict("User", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public User getByID(String userID) {
        // No matching row gives null; columns are read in the User table's order, id first.
        Cursor c = getReadableDatabase().query("User", null, "UserID=?", new String[]{userID}, null, null, null);
        User user = null;
        if (c.moveToFirst()) {
            user = new User();
            user.userID = c.getString(0);
            user.name = c.getString(1);
            user.fcmtoken = c.getString(2);
            user.type = c.getInt(3);
        }
        c.close();
        return user;
    }
}
