/*
 * Keeps the terms of flashcard sets. addlist copies API Terms into rows tied to a Set's ItemID,
 * and getAllBy reads matching rows back as MTerms in column order.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Set;

import entity_display.MTerms;

import java.util.ArrayList;
import java.util.List;

import json.flashcard.Terms;

public class TermsHandler extends DatabaseHandler {

    public TermsHandler(Context context) {
        super(context);
    }

    public ArrayList<MTerms> getAllBy(String where, String[] args, String orderBy) {
        ArrayList<MTerms> list = new ArrayList<MTerms>();
        Cursor c = getReadableDatabase().query("Terms", null, where, args, null, null, orderBy);
        while (c.moveToNext()) {
            MTerms term = new MTerms();
            term.ItemID = c.getString(0);
            term.SetsID = c.getString(1);
            term.term = c.getString(2);
            term.definition = c.getString(3);
            term.mark = c.getInt(4);
            list.add(term);
        }
        c.close();
        return list;
    }

    public void addlist(List<Terms> terms, Set set) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the whole list, so the rows are committed together at
        // endTransaction.
        db.beginTransaction();
        for (Terms term : terms) {
            ContentValues values = new ContentValues();
            values.put("TermID", "" + term.id);
            values.put("SetsID", set.ItemID);
            values.put("term", term.term);
            values.put("definition", term.definition);
            // Every stored or replaced term starts with mark 0.
            values.put("mark", 0);
            // CONFLICT_REPLACE: a term id already stored, e.g. 7 with mark 2, is rewritten with
            // the new text and mark 0.
            db.insertWithOnConflict("Terms", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
