/*
 * Inflates a WebView and loads the item's keyword into it as UTF-8 HTML; relative links in that
 * HTML resolve against item.url.
 */
package fragment.single_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.worldnews.newslib.R;

import fragment.AbsTabFragment;

/**
 * WEBVIEW: the item's keyword as HTML, with the item's url as the base.
 */
public class WebviewFragment extends AbsTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        // The fragment's own toolbar appears only in dialog form.
        if (isDialog)
            settupToolBar(rootView);
        ((WebView) rootView.findViewById(R.id.webView)).loadDataWithBaseURL(item.url, item.keyword, "text/html", "UTF-8", null);
        return rootView;
    }
}
