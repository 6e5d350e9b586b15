/*
 * Builds the home screen as one tile layout chosen from the host activity's configuration and the
 * current screen shape. onCreateView creates a bare RelativeLayout, tints it with the configured
 * background colour and fills it through display_metro. display_metro is run again on every
 * configuration change: it empties the layout, compares screen width with height to pick portrait
 * or landscape, and adds the layout class that matches the configured metroType. If the activity
 * has no configuration, the container stays empty.
 */
package fragment.single_fragment;

import activity.ParentActivity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import metro.Layout_Landscape;
import metro.Layout_Landscape_0;
import metro.Layout_Landscape_1;
import metro.Layout_Landscape_2;
import metro.Layout_Landscape_3;
import metro.Layout_Landscape_4;
import metro.Layout_Landscape_5;
import metro.Layout_Landscape_6;
import metro.Layout_Portrait;
import metro.Layout_Portrait_0;
import metro.Layout_Portrait_1;
import metro.Layout_Portrait_2;
import metro.Layout_Portrait_3;
import metro.Layout_Portrait_4;
import metro.Layout_Portrait_5;
import metro.Layout_Portrait_6;

public class MainCenterFragment extends Fragment {

	/**
	 * The host activity, captured in onCreateView; display_metro casts it to ParentActivity, so
	 * the fragment has to be attached to one.
	 */
	private Context context;

	/**
	 * The single root view returned to the framework; each display_metro call rebuilds its
	 * children in place.
	 */
	private RelativeLayout mRelativeLayout;
	private LayoutParams mLayoutParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// 初始化
		mRelativeLayout = new RelativeLayout(context);
		// Without a configuration the default background is kept, and display_metro adds nothing
		// either.
		if (((ParentActivity) context).appConfig != null)
			mRelativeLayout.setBackgroundColor(Color
					.parseColor(((ParentActivity) context).appConfig.background));
		display_metro();
		return mRelativeLayout;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is rebuilt before the superclass handler runs, using the screen size read at
		// that moment.
		display_metro();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Can be called repeatedly: removeAllViews first means each call leaves exactly one tile
	 * layout at most, never a stack of old ones.
	 */
	public void display_metro() {
		// 先移除所有View
		mRelativeLayout.removeAllViews();
		// 获取管理类
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Orientation is judged from these raw sizes rather than from the Configuration object, so
		// a square screen (width equal to height) is treated as landscape.
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();

		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// These params, with the BELOW rule, are only passed when adding the portrait layout; the
		// landscape layout is added with default params.
		mLayoutParams.addRule(RelativeLayout.BELOW, 12);
		if (((ParentActivity) context).appConfig != null) {
			// Example: a 1080 by 1920 screen takes this branch; after rotation to 1920 by 1080 the
			// else branch runs.
			if (screenWidth < screenHeight) {// 竖屏模式
				Layout_Portrait mLayout_Portrait;
				// Each metroType n and n plus 10 give the same layout, so 3 and 13 both build
				// Layout_Portrait_3; any value outside 1 to 6 and 11 to 16 falls through to type
				// 0.
				if (((ParentActivity) context).appConfig.metroType == 1
						|| ((ParentActivity) context).appConfig.metroType == 11) {
					// Types 1, 2 and 0 are sized from the width alone, while 3 to 6 also receive
					// the height.
					mLayout_Portrait = new Layout_Portrait_1(context,
							screenWidth);
				} else if (((ParentActivity) context).appConfig.metroType == 2
						|| ((ParentActivity) context).appConfig.metroType == 12) {
					mLayout_Portrait = new Layout_Portrait_2(context,
							screenWidth);
				} else if (((ParentActivity) context).appConfig.metroType == 3
						|| ((ParentActivity) context).appConfig.metroType == 13) {
					mLayout_Portrait = new Layout_Portrait_3(context,
							screenWidth, screenHeight);
				} else if (((ParentActivity) context).appConfig.metroType == 4
						|| ((ParentActivity) context).appConfig.metroType == 14) {
					mLayout_Portrait = new Layout_Portrait_4(context,
							screenWidth, screenHeight);
				} else if (((ParentActivity) context).appConfig.metroType == 5
						|| ((ParentActivity) context).appConfig.metroType == 15) {
					mLayout_Portrait = new Layout_Portrait_5(context,
							screenWidth, screenHeight);
				} else if (((ParentActivity) context).appConfig.metroType == 6
						|| ((ParentActivity) context).appConfig.metroType == 16) {
					mLayout_Portrait = new Layout_Portrait_6(context,
							screenWidth, screenHeight);
				} else {
					mLayout_Portrait = new Layout_Portrait_0(context,
							screenWidth);
				}
				mRelativeLayout.addView(mLayout_Portrait, mLayoutParams);
			} else {// 横屏模式
				Layout_Landscape mLayout_Landscape;
				if (((ParentActivity) context).appConfig.metroType == 1
						|| ((ParentActivity) context).appConfig.metroType == 11) {
					// In landscape, types 1, 2 and 0 are given the height instead of the width,
					// since that is the shorter side here; 3 to 6 still get both sizes.
					mLayout_Landscape = new Layout_Landscape_1(context,
							screenHeight);
				} else if (((ParentActivity) context).appConfig.metroType == 2
						|| ((ParentActivity) context).appConfig.metroType == 12) {
					mLayout_Landscape = new Layout_Landscape_2(context,
							screenHeight);
				} else if (((ParentActivity) context).appConfig.metroType == 3
						|| ((ParentActivity) context).appConfig.metroType == 13) {
					mLayout_Landscape = new Layout_Landscape_3(context,
							screenWidth, screenHeight);
				} else if (((ParentActivity) context).appConfig.metroType == 4
						|| ((ParentActivity) context).appConfig.metroType == 14) {
					mLayout_Landscape = new Layout_Landscape_4(context,
							screenWidth, screenHeight);
				} else if (((ParentActivity) context).appConfig.metroType == 5
						|| ((ParentActivity) context).appConfig.metroType == 15) {
					mLayout_Landscape = new Layout_Landscape_5(context,
							screenWidth, screenHeight);
				} else if (((ParentActivity) context).appConfig.metroType == 6
						|| ((ParentActivity) context).appConfig.metroType == 16) {
					mLayout_Landscape = new Layout_Landscape_6(context,
							screenWidth, screenHeight);
				} else {
					mLayout_Landscape = new Layout_Landscape_0(context,
							screenHeight);
				}
				mRelativeLayout.addView(mLayout_Landscape);
			}
		}
	}
}
