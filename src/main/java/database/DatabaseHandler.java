/*
 * Opens the SQLite file data.db at version MyGlobal.db_ver and creates its six tables. The table
 * handlers extend this class and read columns by index, so each column's position here must match
 * their getString and getInt calls.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import controlvariable.MyGlobal;

/**
 * The app's one SQLite database; each handler works on its own table.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        // The application context keeps the helper from holding on to an activity.
        super(context.getApplicationContext(), "data.db", null, MyGlobal.db_ver);
    }

    /**
     * Runs only when data.db does not yet exist; Message and Notify ids come from AUTOINCREMENT,
     * and the other tables' keys come from the caller.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Sets (SetID TEXT PRIMARY KEY, SetTitle TEXT, SetDescription TEXT, SetKeyword TEXT,"
                + " SetCreatedBy TEXT, SetTermCount INTEGER, SetHasImages INTEGER, SetLangTerms TEXT,"
                + " SetLangDefinitions TEXT, PackID TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE Terms (TermID TEXT PRIMARY KEY, SetsID TEXT, term TEXT, definition TEXT, mark INTEGER)");
        db.execSQL("CREATE TABLE News (NewsID TEXT PRIMARY KEY, NewsTitle TEXT, NewsDescription TEXT, NewsUrl TEXT)");
        db.execSQL("CREATE TABLE Message (MessageID INTEGER PRIMARY KEY AUTOINCREMENT, roomId TEXT, userID TEXT,"
                + " userName TEXT, content TEXT, card TEXT, fcmtoken TEXT, Time INTEGER, type INTEGER)");
        db.execSQL("CREATE TABLE Notify (NotifyID INTEGER PRIMARY KEY AUTOINCREMENT, refid TEXT, refname TEXT,"
                + " time INTEGER, content TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE User (UserID TEXT PRIMARY KEY, name TEXT, fcmtoken TEXT, type INTEGER)");
    }

    /**
     * Raising db_ver runs this empty method, so existing tables and rows stay as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
