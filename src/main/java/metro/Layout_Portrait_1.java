/*
 * Four columns, unit a quarter of the width, pattern WRRBSSSS.
 */
package metro;

import android.content.Context;

public class Layout_Portrait_1 extends Layout_Portrait {

    public Layout_Portrait_1(Context context, int width) {
        super(context, width, 0, 4, 0, "WRRBSSSS");
    }
}
