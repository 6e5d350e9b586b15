/*
 * Three rows and no width limit: height 900 gives unit 300.
 */
package metro;

import android.content.Context;

public class Layout_Landscape_2 extends Layout_Landscape {

    public Layout_Landscape_2(Context context, int height) {
        super(context, 0, height, 3, 0, "BTSSR");
    }
}
