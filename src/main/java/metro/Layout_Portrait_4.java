/*
 * Four columns, unit at most width/4 and height/7, pattern BRTSSW.
 */
package metro;

import android.content.Context;

public class Layout_Portrait_4 extends Layout_Portrait {

    public Layout_Portrait_4(Context context, int width, int height) {
        super(context, width, height, 4, 7, "BRTSSW");
    }
}
