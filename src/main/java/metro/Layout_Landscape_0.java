/*
 * Four rows and no width limit: height 800 gives unit 200.
 */
package metro;

import android.content.Context;

public class Layout_Landscape_0 extends Layout_Landscape {

    public Layout_Landscape_0(Context context, int height) {
        super(context, 0, height, 4, 0, "BTRSSWST");
    }
}
