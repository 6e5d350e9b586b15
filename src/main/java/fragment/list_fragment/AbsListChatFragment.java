/*
 * Gives chat subclasses one view. setup inflates the chat layout, binds a MessageAdapter to the
 * m_Objects list and wires the send button to the abstract sendMessage. The adapter shows
 * m_Objects itself, so rows added there appear once the adapter is notified;
 * scrollMyListViewToBottom then reveals the newest row.
 */
package fragment.list_fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.worldnews.newslib.R;

import entity_display.MMessage;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import listview.MessageAdapter;

/**
 * A chat screen: the messages, a message field and its send button.
 */
public abstract class AbsListChatFragment extends AbsTabFragment {
    protected ListView lv;
    protected ArrayList<MMessage> m_Objects;
    protected MessageAdapter lv_Adapter;
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected View setup() {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_chat, null, false);
        // Only the dialog form gets the fragment's own toolbar.
        if (isDialog)
            settupToolBar(rootView);
        lv = (ListView) rootView.findViewById(R.id.lvChat);
        m_Objects = new ArrayList<MMessage>();
        lv_Adapter = new MessageAdapter(context, m_Objects);
        lv.setAdapter(lv_Adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        final EditText etMessage = (EditText) rootView.findViewById(R.id.etMessage);
        rootView.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send time serves as chatid and the card is empty; the message field itself
                // is passed on too.
                sendMessage(System.currentTimeMillis(), "", etMessage.getText().toString(), etMessage);
            }
        });
        return rootView;
    }

    protected void scrollMyListViewToBottom() {
        // Posted so the selection runs after the list has laid out rows just added.
        lv.post(new Runnable() {
            @Override
            public void run() {
                lv.setSelection(lv_Adapter.getCount() - 1);
            }
        });
    }

    public abstract void sendMessage(long chatid, String card, String content, EditText etMessage);
}
