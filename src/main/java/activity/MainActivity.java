/*
 * Hosts a drawer of the configuration's entries beside a content area: onCreate finds the drawer
 * fragment, makes this activity its listener and hands it the toolbar and drawer views, and each
 * entry picked there is shown through ParentActivity.addFragment.
 */
package activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.worldnews.newslib.R;

import fragment.single_fragment.TreeviewFragment;

import json.Item;

/**
 * The FEATURE1 screen: the modules' tree in a drawer, the chosen entry in the content.
 */
public class MainActivity extends ParentActivity implements TreeviewFragment.NavigationDrawerCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TreeviewFragment treeviewFragment = (TreeviewFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Set before setUp, so a pick made once the drawer is live reaches this activity.
        treeviewFragment.mCallbacks = this;
        treeviewFragment.setUp((Toolbar) findViewById(R.id.toolbar), (DrawerLayout) findViewById(R.id.drawer_layout),
                findViewById(R.id.navigation_drawer));
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onNavigationDrawerItemSelected(Item itemModule, Item itemSelect) {
        addFragment(itemSelect, false);
    }
}
