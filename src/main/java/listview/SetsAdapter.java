/*
 * Shows each Set in the platform's two-line row, filled from ItemName and term_count, reusing
 * convertView when one is given.
 */
package listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import entity.Set;

import java.util.ArrayList;

/**
 * A set's row: its name and its count of terms.
 */
public class SetsAdapter extends ArrayAdapter<Set> {

    public SetsAdapter(Context context, ArrayList<Set> sets) {
        super(context, android.R.layout.simple_list_item_2, sets);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // term_count 12 shows "12 terms"; the word stays plural for every count, including 1.
        Set set = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(set.ItemName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(set.term_count + " terms");
        return view;
    }
}
