package ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * The icon view of a metro tile; its drawable, when animatable, is started by the tile.
 */
public class AnimatedSvgView extends ImageView {

    public AnimatedSvgView(Context context) {
        super(context);
    }
}
