/*
 * Reads and writes flashcard sets in the Sets table. getAllBy maps every matching row to a Set,
 * getByID narrows the result to one id, and add writes a Set's fields back in the same column
 * order.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import entity.Set;

import java.util.ArrayList;

public class SetsHandler extends DatabaseHandler {

    public SetsHandler(Context context) {
        super(context);
    }

    public ArrayList<Set> getAllBy(String where, String[] args, String orderBy) {
        ArrayList<Set> list = new ArrayList<Set>();
        // where, args and orderBy go straight to the query; a null where returns every row.
        Cursor c = getReadableDatabase().query("Sets", null, where, args, null, null, orderBy);
        while (c.moveToNext()) {
            Set set = new Set();
            set.ItemID = c.getString(0);
            set.ItemName = c.getString(1);
            set.ItemDescription = c.getString(2);
            set.keyword = c.getString(3);
            set.created_by = c.getString(4);
            set.term_count = c.getInt(5);
            // add stores this as 1 or 0, so any other value reads as false.
            set.has_images = c.getInt(6) == 1;
            set.lang_terms = c.getString(7);
            set.lang_definitions = c.getString(8);
            set.PackID = c.getString(9);
            set.type = c.getInt(10);
            list.add(set);
        }
        c.close();
        return list;
    }

    public Set getByID(long id) {
        // The long id becomes text, e.g. 42 becomes "42", to match the TEXT key; when no row
        // matches, the result is null.
        ArrayList<Set> list = getAllBy("SetID=?", new String[]{"" + id}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public void add(Set set) {
        ContentValues values = new ContentValues();
        values.put("SetID", set.ItemID);
        values.put("SetTitle", set.ItemName);
        values.put("SetDescription", set.ItemDescription);
        values.put("SetKeyword", set.keyword);
        values.put("SetCreatedBy", set.created_by);
        values.put("SetTermCount", set.term_count);
        values.put("SetHasImages", set.has_images ? 1 : 0);
        values.put("SetLangTerms", set.lang_terms);
        values.put("SetLangDefinitions", set.lang_definitions);
        values.put("PackID", set.PackID);
        values.put("type", set.type);
        // A plain insert: an existing SetID makes the insert fail without an exception rather than
        // replace the row.
        getWritableDatabase().insert("Sets", null, values);
    }
}
