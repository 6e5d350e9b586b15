/*
 * Base class for detail screens that show one MItem. Each time one is created it counts the
 * opening and offers the rate dialog on every sixth. The detail menu is built either in the
 * activity's options menu or, in dialog mode, on the dialog's own toolbar, and both paths use
 * updateToolbar and onOptionsItemSelected. Subclasses must set mItem before the menu is built,
 * because both methods read it.
 */
package fragment.detail_fragment;

import activity.ParentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.MItem;
import entity.Video;

import fragment.AbsTabFragment;

import json.Item;

import metro.SquareLayout;

import others.AppDialog;
import others.MyFunc;

public abstract class AbsDetailFragment extends AbsTabFragment {


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The count is read before it is incremented, so the dialog shows when the previous count
		// is 5, 11 and so on, that is on the 6th, 12th and later openings, unless dont_show_again
		// is set.
		int read_detail_times = preferences.getInt("read_detail_times", 0);
		preferences.edit().putInt("read_detail_times", read_detail_times + 1).apply();

		if (read_detail_times % 6 == 5 && !preferences.getBoolean("dont_show_again", false)) {
			new AppDialog(context).showRateDialog();
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// In dialog mode nothing is inflated here, and settupToolBar builds the menu instead.
		if (!isDialog) {
			inflater.inflate(R.menu.detail, menu);
			updateToolbar(menu);
			super.onCreateOptionsMenu(menu, inflater);

		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void updateToolbar(Menu menu) {
		// A marked item gets a yellow icon that is always shown, while an unmarked item keeps the
		// icon from the menu resource.
		if (mItem.mark == 1)
			menu.findItem(R.id.action_mark)
					.setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_yellow))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// For type 0 the hint turns yellow only when the description is not blank, and for every
		// other type the hint is hidden.
		if(mItem.type == 0){
			if (mItem.ItemDescription != null && !mItem.ItemDescription.trim().equals(""))
				menu.findItem(R.id.action_hint)
						.setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_hint, R.color.mau_yellow))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		else menu.findItem(R.id.action_hint).setVisible(false);


		// Sharing is offered only for type 3.
		if(mItem.type != 3) menu.findItem(R.id.action_share).setVisible(false);
	}

	protected MItem mItem;

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.action_share) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, mItem.ItemName);
			sendIntent.putExtra(Intent.EXTRA_TEXT, mItem.ItemName + ". For more details please visit: " + mItem.url);

			context.startActivity(Intent.createChooser(sendIntent, "Share"));
		} else if (menuItem.getItemId() == R.id.action_hint) {
			if (mItem.ItemDescription != null && !mItem.ItemDescription.trim().equals("")) {
				Item item = new Item();
				item.keyword = mItem.ItemDescription;
				// The description text is shown as a web view, with the current pack's asset
				// folder as its base URL.
				item.url = "file:///android_asset/" + MyGlobal.doingPackID + "/";
				item.type = SquareLayout.WEBVIEW;
				// This cast requires the host context to be a ParentActivity.
				item.position = ((ParentActivity)context).activityItem.position;
				item.title = "Hint/Help";
				new MyFunc(context).popUpDialogFragment(item, false, null);
			}
		} else if (menuItem.getItemId() == R.id.action_mark) {
			// Any mark value other than 1 becomes 1, and 1 becomes 0. The icon is recoloured and
			// the new value is passed to AppDialog.changeMark.
			if (mItem.mark == 1) {
				mItem.mark = 0;
				menuItem.setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_white))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			} else {
				mItem.mark = 1;
				menuItem.setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_yellow))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			new AppDialog(context).changeMark(mItem, mItem.mark);
		} else if (menuItem.getItemId() == R.id.action_comment) {
			Item activityItem = new Item();
			activityItem.keyword = mItem.ItemID;
			// Video details comment on the YouTube video ID, and other items comment on ItemID.
			if (this instanceof VideoDetailFragment) {
				activityItem.type = SquareLayout.COMMENT_YOUTUBELIST;
				activityItem.keyword = ((Video) mItem).videoID;
			} else {
				activityItem.type = SquareLayout.COMMENT_ITEMLIST;
			}
			activityItem.position = item.position;
			activityItem.title = "Comment";
			activityItem.description = "" + mItem.type;
			new MyFunc(context).popUpDialogFragment(activityItem, false, null);
		} else {
			// Unhandled IDs go to the superclass, and every handled action returns true.
			return super.onOptionsItemSelected(menuItem);
		}

		return true;
	}


	/**
	 * Only in dialog mode does this inflate the detail menu onto dialogToolBar and send clicks to
	 * onOptionsItemSelected. The parameter only decides whether the menu is built, because
	 * updateToolbar and the handler read the field mItem, which must already be set.
	 */
	public void settupToolBar(View rootView, final MItem mItem) {
		if (isDialog) {
			super.settupToolBar(rootView);
			if (mItem!=null) {
				dialogToolBar.inflateMenu(R.menu.detail);
				Menu menu = dialogToolBar.getMenu();
				updateToolbar(menu);
				dialogToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						return onOptionsItemSelected(item);
					}
				});
			}
		}
		// The listener returns false, so key events are never consumed here.
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
	}




}
