/*
 * The unit is min(height / 6, width / 10); height 600 and width 2000 give 100.
 */
package metro;

import android.content.Context;

public class Layout_Landscape_5 extends Layout_Landscape {

    public Layout_Landscape_5(Context context, int width, int height) {
        super(context, width, height, 6, 10, "WBTSSRS");
    }
}
