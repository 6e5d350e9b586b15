/*
 * Reads one random News row into a News entity, or returns null when the table is empty.
 */
package database;

import android.content.Context;
import android.database.Cursor;

import entity.News;

public class NewsHandler extends DatabaseHandler {

    public NewsHandler(Context context) {
        super(context);
    }

    public News getARandomeArticle() {
        // ORDER BY Random() with a limit of 1 picks a single row; indexes 0 to 3 follow the News
        // table's column order.
        Cursor c = getReadableDatabase().query("News", null, null, null, null, null, "Random()", "1");
        News news = null;
        if (c.moveToFirst()) {
            news = new News();
            news.ItemID = c.getString(0);
            news.ItemName = c.getString(1);
            news.ItemDescription = c.getString(2);
            news.url = c.getString(3);
        }
        c.close();
        return news;
    }
}
