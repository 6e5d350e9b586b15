/*
 * Loading screen that, when created, stores an icon preference, takes the app's short name from
 * the package name, computes a global UI scale from the display size, applies the fullscreen
 * preference, and then hands the loading view to Starting. onWindowFocusChanged records in
 * chenhlech the gap between the display height and the content height, and onCreate reads that
 * field for landscape screens and passes it on to Starting.
 */
package activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import others.MyFunc;
import others.Starting;

public class StartActivity extends AppCompatActivity {
	private Context context;
	// difference between the display height and the content view height
	private int chenhlech;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
        setContentView(R.layout.activity_loading);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.edit().putInt("pref_icon", com.dorlelio.africa.R.drawable.icon192).apply();

		// The last dot-separated part of the package name becomes end_name, so
		// "com.dorlelio.africa" gives "africa".
		String[] arr = getApplicationContext().getPackageName().split("\\.");
		MyGlobal.end_name = arr[arr.length - 1];

		MyGlobal.app_name = getString(me.angrybyte.goose.R.string.app_name);
		MyGlobal.PHIENBAN = "PHIENBAN_" + 30;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();

		// scale up the UI for screens wider than 360dp on the short side
		float change = 0;
		if (width < height) {
			// Example: a short side of 480dp gives (480 - 360) / 360 = 0.333, which is halved to
			// 0.1667, so ScreenScale becomes 1.1667.
			change = (new MyFunc(context).convertPixelsToDp(width) - 360) / 360;
			change = 0.5F * change;
		} else {
			change = (new MyFunc(context).convertPixelsToDp(height - chenhlech) - 360) / 360;
			change = 0.5F * change;
		}

		MyGlobal.ScreenScale = 1f;
		// The scale never drops below 1, so screens of 360dp or less keep a scale of 1.
		if (change > 0) {
			MyGlobal.ScreenScale = 1f + change;
		}

		// The fullscreen preference defaults to true when it has not been set.
		if (preferences.getBoolean("fullscreen", true)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		Starting starting = new Starting();
		starting.start(context, findViewById(R.id.llLoading), chenhlech);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		View content = getWindow().findViewById(android.R.id.content);
		int height_without = content.getHeight();

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = display.getHeight();
		
		// Example: a 1920 px display with a 1848 px content view gives chenhlech = 72.
		chenhlech = height - height_without;
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means this loading screen is not kept once the user leaves it.
		finish();
	}
}
