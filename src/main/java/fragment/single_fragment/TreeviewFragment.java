/*
 * Builds the navigation drawer as an expandable tree from the host activity's configured items and
 * reports leaf taps to a callback. onCreateView makes two passes over indices 0 to 30, first
 * adding the regular items and then the nine utility entries (profile, feedback, share and the
 * like), so the utility entries come last. createNode recurses through each item's children and
 * attaches click handlers to leaves. setUp must be called with the drawer before a leaf tap can
 * close it, and mCallbacks must be set before any leaf is tapped.
 */
package fragment.single_fragment;

import activity.ParentActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.worldnews.newslib.R;

import json.Item;

import metro.SquareLayout;

import ui.AndroidTreeView;
import ui.IconTreeItemHolder;
import ui.TreeNode;

public class TreeviewFragment extends Fragment {
	private Context context;
	private DrawerLayout mDrawerLayout;
	private AndroidTreeView tView;

	private View mFragmentContainerView;

	/**
	 * Assigned from outside this class; leaf clicks call it without a null check.
	 */
	public NavigationDrawerCallbacks mCallbacks;

	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(Item itemModule, Item itemSelect);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_treeview, null, false);
		ViewGroup containerView = (ViewGroup) v.findViewById(R.id.container);

		context = getActivity();
		TreeNode root = TreeNode.root();

		for (int i = 0; i <= 30; i++) {
			if (i != SquareLayout.PROFILE && i != SquareLayout.FEEDBACK && i != SquareLayout.SHARE
					&& i != SquareLayout.SETTING && i != SquareLayout.HELP && i != SquareLayout.MANAGEMENT
					&& i != SquareLayout.STATISTIC && i != SquareLayout.HIGHSCORE && i != SquareLayout.COPYRIGHT) {
				// Null entries are skipped, so gaps in the configured items simply leave no node.
				Item itemModule = ((ParentActivity) context).appConfig.items
						.get(i);
				if (itemModule != null) {
					TreeNode temp = createNode(itemModule, null, root,
							itemModule, 0);
					// Index 0's node toggles the whole tree; the listener reads tView at click
					// time, which works because tView is assigned below before any click can
					// arrive.
					if(i==0){
						temp.setClickListener(new TreeNode.TreeNodeClickListener() {
							@Override
							public void onClick(TreeNode node, Object value) {
								if(tView.isExpanded){
									tView.collapseAll();
								}else {
									tView.expandAll();
								}
							}
						});
					}
				}
			}
		}
		for (int i = 0; i <= 30; i++) {
			if (i == SquareLayout.PROFILE || i == SquareLayout.FEEDBACK || i == SquareLayout.SHARE
					|| i == SquareLayout.SETTING || i == SquareLayout.HELP || i == SquareLayout.MANAGEMENT
					|| i == SquareLayout.STATISTIC || i == SquareLayout.HIGHSCORE || i == SquareLayout.COPYRIGHT) {
				Item itemModule = ((ParentActivity) context).appConfig.items
						.get(i);
				if (itemModule != null) {
					createNode(itemModule, null, root, itemModule, 0);
				}
			}
		}

		// Built only after both passes, so the root already holds every node when the view is
		// created.
		tView = new AndroidTreeView(getActivity(), root);
		tView.setDefaultAnimation(false);
		containerView.addView(tView.getView());

		// Restore runs after the tree view exists, reapplying the expansion state saved under
		// "tState" in onSaveInstanceState.
		if (savedInstanceState != null) {
			String state = savedInstanceState.getString("tState");
			if (!TextUtils.isEmpty(state)) {
				tView.restoreState(state);
			}
		}
		return v;
	}

	/**
	 * Returns the new node, or null for FEATURE3 items, which are dropped together with all their
	 * children. Each child copies its parent's position and, when its type is -1, the parent's
	 * type; this writes into the shared configuration Item objects.
	 */
	private TreeNode createNode(final Item itemModule,
			final Item itemParent, TreeNode node, final Item item, int padding) {
		TreeNode temp = null;
		if (itemParent != null) {
			item.position = itemParent.position;
			if (item.type == -1)
				item.type = itemParent.type;
		}
		if (item.type != SquareLayout.FEATURE3) {
			temp = new TreeNode(item).setViewHolder(new IconTreeItemHolder(
					getActivity(), padding));
			if (item.items != null && !item.items.isEmpty()) {
				// With several children each becomes a node; with exactly one, that child is
				// skipped and its own children attach directly. Example: an item holding [A] where
				// A holds [x, y] gets x and y as children, one padding level deeper, inheriting
				// from the item rather than from A.
				if (item.items.size() > 1) {
					for (Item subItem2 : item.items) {
						createNode(itemModule, item, temp, subItem2, padding + 1);
					}
				} else if (item.items.get(0).items != null) {
					for (Item subItem2 : item.items.get(0).items) {
						createNode(itemModule, item, temp, subItem2, padding + 1);
					}
				}
			} else {
				temp.setClickListener(new TreeNode.TreeNodeClickListener() {
					@Override
					public void onClick(TreeNode node, Object value) {
						// itemModule stays the top-level item for the whole recursion, so every
						// leaf reports its top-level ancestor along with itself.
						mCallbacks.onNavigationDrawerItemSelected(itemModule,
								item);
						if (mDrawerLayout != null && item.type != SquareLayout.COPYRIGHT
								&& item.type != SquareLayout.SHARE) {
							mDrawerLayout.closeDrawer(mFragmentContainerView);
						}
					}
				});
			}
			node.addChild(temp);
		}
		return temp;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tState", tView.getSaveState());
	}

	/**
	 * Stores the drawer and its container view for the leaf click handler, then links a toggle to
	 * the toolbar. Opening or closing rebuilds the options menu and resyncs the indicator; the
	 * first syncState call aligns the indicator with the drawer's state when setUp runs.
	 */
	public void setUp(Toolbar mToolbar, DrawerLayout drawerLayout,
			View fragmentContainerView) {
		mDrawerLayout = drawerLayout;
		mFragmentContainerView = fragmentContainerView;
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
				getActivity(), mDrawerLayout, mToolbar,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				getActivity().supportInvalidateOptionsMenu();
				syncState();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActivity().supportInvalidateOptionsMenu();
				syncState();
			}
		};
		mDrawerToggle.syncState();
		mDrawerLayout.addDrawerListener(mDrawerToggle);
	}
}
