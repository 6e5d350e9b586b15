package others;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an icon that is no drawable resource: the image assets/icons/<name>.png, tinted white for
 * iconType 0.
 */
public class MyVector {

    public void display(Context context, String iconName, ImageView imageView, int iconType) throws IOException {
        InputStream in = context.getAssets().open("icons/" + iconName + ".png");
        imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        in.close();
        if (iconType == 0)
            imageView.setColorFilter(Color.WHITE);
    }
}
