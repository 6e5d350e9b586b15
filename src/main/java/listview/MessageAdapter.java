/*
 * Shows each MMessage in the platform's two-line row: the first line is the name with the locale
 * in brackets, and the second is the text.
 */
package listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import entity_display.MMessage;

import java.util.ArrayList;

/**
 * A chat message's row: who wrote it, from where, and what.
 */
public class MessageAdapter extends ArrayAdapter<MMessage> {

    public MessageAdapter(Context context, ArrayList<MMessage> messages) {
        super(context, android.R.layout.simple_list_item_2, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when convertView is null.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // Example: userName "x" and locale "en" show "x (en)"; a null locale shows "x (null)".
        MMessage message = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(message.userName + " (" + message.locale + ")");
        ((TextView) view.findViewById(android.R.id.text2)).setText(message.content);
        return view;
    }
}
