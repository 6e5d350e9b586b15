package metro;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The metro home on a landscape screen: as Layout_Portrait, with the grid's lanes as rows and the
 * tiles scrolling to the right.
 */
public class Layout_Landscape extends HorizontalScrollView {

    /**
     * The unit is the height over the rows; with a width, also at most the width over columns.
     */
    protected Layout_Landscape(Context context, int width, int height, int rows, int columns, String pattern) {
        super(context);
        int unit = height / rows;
        if (width > 0)
            unit = Math.min(unit, width / columns);
        addView(Layout_Portrait.addTiles(context, true, unit, rows, pattern));
    }
}
