/*
 * Six columns, unit at most width/6 and height/9, pattern WRSSBTS.
 */
package metro;

import android.content.Context;

public class Layout_Portrait_5 extends Layout_Portrait {

    public Layout_Portrait_5(Context context, int width, int height) {
        super(context, width, height, 6, 9, "WRSSBTS");
    }
}
