/*
 * The unit is min(height / 4, width / 6); width 900 and height 800 give 150.
 */
package metro;

import android.content.Context;

public class Layout_Landscape_4 extends Layout_Landscape {

    public Layout_Landscape_4(Context context, int width, int height) {
        super(context, width, height, 4, 6, "BSSRTW");
    }
}
