package host;

import android.app.Activity;

import metro.SquareLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does, from the launcher (README: the start command). The display is
 * set by -Dqualifiers (for example "land"); it prints the screen it reaches and the home's tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        if (System.getProperty("qualifiers") != null)
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        App.serve("launcher");
        Activity activity = App.start();
        System.out.println("On screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        for (SquareLayout tile : App.tiles(activity))
            System.out.println("tile \"" + App.title(tile) + "\" " + tile.getWidth() + "x" + tile.getHeight());
    }
}
