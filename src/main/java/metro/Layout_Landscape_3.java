/*
 * The unit is min(height / 4, width / 7); width 2100 and height 800 give 200.
 */
package metro;

import android.content.Context;

public class Layout_Landscape_3 extends Layout_Landscape {

    public Layout_Landscape_3(Context context, int width, int height) {
        super(context, width, height, 4, 7, "TTSSBR");
    }
}
