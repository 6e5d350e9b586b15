/*
 * The unit is min(height / 5, width / 9); height 500 and width 720 give 80.
 */
package metro;

import android.content.Context;

public class Layout_Landscape_6 extends Layout_Landscape {

    public Layout_Landscape_6(Context context, int width, int height) {
        super(context, width, height, 5, 9, "BRRSTTW");
    }
}
