package activity;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    /**
     * The activity on screen, set by ParentActivity.
     */
    public static Context context;
}
