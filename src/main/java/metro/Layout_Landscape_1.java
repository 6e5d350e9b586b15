/*
 * Four rows and no width limit, so the unit is height / 4.
 */
package metro;

import android.content.Context;

public class Layout_Landscape_1 extends Layout_Landscape {

    public Layout_Landscape_1(Context context, int height) {
        super(context, 0, height, 4, 0, "WTTBSS");
    }
}
