/*
 * Four columns, unit at most width/4 and height/6, pattern WSSSSRR.
 */
package metro;

import android.content.Context;

public class Layout_Portrait_3 extends Layout_Portrait {

    public Layout_Portrait_3(Context context, int width, int height) {
        super(context, width, height, 4, 6, "WSSSSRR");
    }
}
