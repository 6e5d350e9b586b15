/*
 * Fills the MyGlobal fields that later screens read: device ID, display name, FCM token and screen
 * sizes. It also stores end_name in preferences, then starts MetroActivity. The globals are set
 * before the start, so the new activity finds them.
 */
package others;

import activity.MetroActivity;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import controlvariable.MyGlobal;

/**
 * The start-up work of StartActivity: the globals that later screens read, then the metro home.
 */
public class Starting {

    public void start(Context context, View loadingView, int chenhlech) {
        MyGlobal.user_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The avatar name of the ID plus its first three characters; e.g. an ID starting "abc"
        // whose index is 2 gives "Owlabc". The ID needs at least three characters.
        MyGlobal.user_name = MyFunc.getDefaultAvatarString(MyGlobal.user_id) + MyGlobal.user_id.substring(0, 3);
        MyGlobal.fcmtoken = PreferenceManager.getDefaultSharedPreferences(context).getString("fcmtoken", "");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("end_name", MyGlobal.end_name).apply();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates: density 1.5 gives 7 px, not 7.5.
        MyGlobal.fivedp = (int) (5 * metrics.density);
        MyGlobal.dimension64 = (int) (64 * metrics.density);
        MyGlobal.scaledDensity = metrics.scaledDensity;
        MyGlobal.screen_width = metrics.widthPixels;
        // chenhlech is subtracted from the full display height.
        MyGlobal.screen_height = metrics.heightPixels - chenhlech;

        context.startActivity(new Intent(context, MetroActivity.class));
    }
}
