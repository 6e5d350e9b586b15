/*
 * Turns the item from its arguments into a Video kept as mItem, using the keyword as both videoID
 * and ItemID and a mark looked up through AppDialog. The view then fills three text views from
 * that Video.
 */
package fragment.detail_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity.Video;

import others.AppDialog;

/**
 * A video item (VIDEO_DETAIL): its title, description and link, with the detail menu.
 */
public class VideoDetailFragment extends AbsDetailFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run first: AbsTabFragment.onCreate sets item and context, which the lines below
        // read.
        super.onCreate(savedInstanceState);
        // Without this, the fragment's menu callbacks are not called.
        setHasOptionsMenu(true);
        Video video = new Video();
        video.videoID = item.keyword;
        video.ItemID = item.keyword;
        video.ItemName = item.title;
        video.ItemDescription = item.description;
        video.url = item.url;
        video.mark = new AppDialog(context).getMark(video);
        mItem = video;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_detail, container, false);
        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(mItem.ItemName);
        ((TextView) rootView.findViewById(R.id.tvDescription)).setText(mItem.ItemDescription);
        ((TextView) rootView.findViewById(R.id.tvUrl)).setText(mItem.url);
        settupToolBar(rootView, mItem);
        return rootView;
    }
}
