package metro;

import activity.ParentActivity;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import json.Item;

/**
 * The metro home on a portrait screen: the configuration's modules as SquareLayout tiles on a
 * grid of square units, scrolling down. Each layout type gives its grid and its pattern of tile
 * shapes: W 4:1, S 1:1, B a big 1:1, R 2:1, T 1:2. A tile sits in a board, in a content view, in
 * the scroll view.
 */
public class Layout_Portrait extends ScrollView {

    /**
     * The unit is the width over the columns; with a height, also at most the height over rows.
     */
    protected Layout_Portrait(Context context, int width, int height, int columns, int rows, String pattern) {
        super(context);
        int unit = width / columns;
        if (height > 0)
            unit = Math.min(unit, height / rows);
        addView(addTiles(context, false, unit, columns, pattern));
    }

    /**
     * Each present module, by position, takes the next shape of the pattern (over again when it
     * ends) at the first free place of the grid: line by line, lane by lane. Lanes are the
     * columns in portrait and the rows in landscape, where the grid grows to the right.
     */
    static FrameLayout addTiles(Context context, boolean landscape, int unit, int lanes, String pattern) {
        FrameLayout content = new FrameLayout(context);
        RelativeLayout board = new RelativeLayout(context);
        content.addView(board);
        List<boolean[]> lines = new ArrayList<boolean[]>();
        int shapeIndex = 0;
        for (Item module : ((ParentActivity) context).appConfig.items) {
            if (module == null)
                continue;
            char shape = pattern.charAt(shapeIndex++ % pattern.length());
            int w = shape == 'W' ? 4 : shape == 'B' || shape == 'R' ? 2 : 1;
            int h = shape == 'B' || shape == 'T' ? 2 : 1;
            int across = landscape ? h : w, along = landscape ? w : h;
            int line = 0, lane = 0;
            while (!free(lines, line, lane, across, along, lanes)) {
                if (++lane > lanes - across) {
                    lane = 0;
                    line++;
                }
            }
            for (int l = line; l < line + along; l++) {
                while (lines.size() <= l)
                    lines.add(new boolean[lanes]);
                for (int c = lane; c < lane + across; c++)
                    lines.get(l)[c] = true;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * unit, h * unit);
            params.leftMargin = (landscape ? line : lane) * unit;
            params.topMargin = (landscape ? lane : line) * unit;
            board.addView(new SquareLayout(landscape, context, module, w * unit, h * unit), params);
        }
        if (landscape)
            board.setMinimumWidth(lines.size() * unit);
        else
            board.setMinimumHeight(lines.size() * unit);
        return content;
    }

    private static boolean free(List<boolean[]> lines, int line, int lane, int across, int along, int lanes) {
        for (int l = line; l < line + along && l < lines.size(); l++)
            for (int c = lane; c < lane + across; c++)
                if (lines.get(l)[c])
                    return false;
        return true;
    }
}
