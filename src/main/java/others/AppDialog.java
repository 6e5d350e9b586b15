/*
 * Shows the app's yes/no dialogs and keeps small per-user choices in the default
 * SharedPreferences: whether the rate prompt is silenced and each item's mark. Every dialog is
 * built on the constructor's context. The exit dialog casts that context to Activity, so it needs
 * an Activity.
 */
package others;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import entity.MItem;

public class AppDialog {
    private final Context context;
    private final SharedPreferences preferences;

    public AppDialog(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void showDialogExitApp() {
        new AlertDialog.Builder(context)
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // Yes finishes the activity that owns the dialog; No only dismisses it.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public void showRateDialog() {
        // Once "No, thanks" has stored dont_show_again, every later call returns here without a
        // dialog; "Later" stores nothing, so the prompt comes back on the next call.
        if (preferences.getBoolean("dont_show_again", false))
            return;
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: scheme asks a store app for this package's details page.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply() writes in the background; the flag is read at the next
                        // showRateDialog.
                        preferences.edit().putBoolean("dont_show_again", true).apply();
                    }
                })
                .show();
    }

    /**
     * Keeps the item's mark, read back as getMark when the item opens again.
     */
    public void changeMark(MItem item, int mark) {
        // Each item has its own key, e.g. ItemID 42 is kept as "mark_42".
        preferences.edit().putInt("mark_" + item.ItemID, mark).apply();
    }

    public int getMark(MItem item) {
        // An item never marked reads as 0.
        return preferences.getInt("mark_" + item.ItemID, 0);
    }
}
