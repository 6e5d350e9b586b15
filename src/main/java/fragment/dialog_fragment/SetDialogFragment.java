/*
 * Asks for a title in an AlertDialog. Add builds a Set from that title, the keyword field and the
 * list fragment's packID, stores it through SetsHandler and hands it to the list fragment. keyword
 * and setListFragment are public fields that the caller fills before showing the dialog.
 */
package fragment.dialog_fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import database.SetsHandler;

import entity.Set;

import fragment.list_fragment.SetListFragment;

/**
 * Adds a new set for the keyword of the list it was opened from (itemID is the row pressed).
 */
public class SetDialogFragment extends DialogFragment {
    public String itemID;
    public String keyword;
    public SetListFragment setListFragment;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText etTitle = new EditText(getActivity());
        etTitle.setHint("Title");
        return new AlertDialog.Builder(getActivity())
                .setTitle("New set")
                .setView(etTitle)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Set set = new Set();
                        // The id is the current time in milliseconds as text, e.g. 1234567 becomes
                        // "1234567".
                        set.ItemID = "" + System.currentTimeMillis();
                        // No check is made, so an empty title is stored as it is.
                        set.ItemName = etTitle.getText().toString();
                        set.setKeyword(keyword);
                        set.PackID = setListFragment.packID;
                        set.type = 1;
                        new SetsHandler(getActivity()).add(set);
                        // Called after the insert, so the list fragment gets a set that is already
                        // stored.
                        setListFragment.updateListViewAfterAdd(set);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
