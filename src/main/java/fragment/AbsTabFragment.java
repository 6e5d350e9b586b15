package fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import json.Item;

/**
 * The screen of one item, added to an activity or shown as a dialog (isDialog, with its own
 * toolbar). ParentActivity.newFragment hands the item and isDialog in as arguments.
 */
public abstract class AbsTabFragment extends DialogFragment {
    public Item item;
    public Context context;
    public SharedPreferences preferences;
    public boolean isDialog;
    public Toolbar dialogToolBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        item = new Gson().fromJson(getArguments().getString("item"), Item.class);
        isDialog = getArguments().getBoolean("isDialog");
    }

    public void settupToolBar(View rootView) {
        dialogToolBar = (Toolbar) rootView.findViewById(R.id.dialogToolBar);
        dialogToolBar.setVisibility(View.VISIBLE);
        dialogToolBar.setTitle(item.title);
    }
}
