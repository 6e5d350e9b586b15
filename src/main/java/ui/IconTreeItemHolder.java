/*
 * Builds the row view for one Item in a tree of menu nodes, at a nesting level fixed when the
 * holder is constructed. The row is indented by its level and coloured by the item's position. It
 * then gets a named icon, a background image, or a plain white circle or square as a bullet.
 * Top-level rows show titles in upper case, except for a fixed set of utility positions.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import json.Item;

import metro.SquareLayout;

import others.MyFunc;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<Item> {
    /**
     * Depth in the tree, 0 being top level; only levels 0, 1 and 2 get icon padding or bullet
     * shapes.
     */
    private int level;

    public IconTreeItemHolder(Context context, int level) {
        super(context);
        this.level = level;
    }

    @Override
    public View createNodeView(TreeNode node, Item item) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.view_treeview_item, null, false);

        final TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        final ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        final ImageView imgBackground = (ImageView) view.findViewById(R.id.imgBackground);

        final RelativeLayout rlLayout = (RelativeLayout) view.findViewById(R.id.rlLayout);
        // The indent is two fivedp units per level, e.g. level 2 gives 4 × fivedp on the left.
        rlLayout.setPadding(level * 2 * MyGlobal.fivedp, 0, 0, 0);
        rlLayout.setBackgroundColor(new MyFunc(context).getColor(item.position));
        if ((item.position == SquareLayout.COPYRIGHT || item.position == SquareLayout.FEATURE1) && item.background != null) {
            imgBackground.setImageResource(context.getResources().getIdentifier(item.background, "drawable", context.getPackageName()));
            imgIcon.setVisibility(View.GONE);
        }
        // The top-level first-feature row is styled as a centred app-name header at 22sp.
        if (item.position == SquareLayout.FEATURE1 && level == 0) {
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            tvTitle.setTextAppearance(context, R.style.AppNameShadowText);
            tvTitle.setTextSize(22);
        }
        int i = item.position;
        if (level == 0 && i != SquareLayout.PROFILE && i != SquareLayout.FEEDBACK && i != SquareLayout.SHARE && i != SquareLayout.SETTING
                && i != SquareLayout.HELP && i != SquareLayout.MANAGEMENT && i != SquareLayout.STATISTIC && i != SquareLayout.HIGHSCORE && i != SquareLayout.COPYRIGHT)
            tvTitle.setText(item.title.toUpperCase());
        else
            tvTitle.setText(item.title);

        if (item.icon != null && item.position != SquareLayout.COPYRIGHT) {
            // Icons whose names end in "filled" keep their own colours; all others are tinted
            // white.
            if (!item.icon.endsWith("filled"))
                imgIcon.setColorFilter(Color.WHITE);
            imgIcon.setImageResource(context.getResources().getIdentifier(item.icon, "drawable", context.getPackageName()));
            // Deeper levels pad the icon more, shrinking it; level 2 scales the level 1 values by
            // 1.2, e.g. with fivedp 10 the left padding of 50 becomes 60.
            if (level == 0)
                imgIcon.setPadding(2 * MyGlobal.fivedp, 2 * MyGlobal.fivedp, 2 * MyGlobal.fivedp, 2 * MyGlobal.fivedp);
            else if (level == 1)
                imgIcon.setPadding(5 * MyGlobal.fivedp, 3 * MyGlobal.fivedp, MyGlobal.fivedp, 3 * MyGlobal.fivedp);
            else if (level == 2)
                imgIcon.setPadding((int) (5 * MyGlobal.fivedp * 1.2F), (int) (3 * MyGlobal.fivedp * 1.2F), (int) (MyGlobal.fivedp * 1.2F), (int) (3 * MyGlobal.fivedp * 1.2F));
        } else {
            if (level == 0)
                imgIcon.setPadding(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
            else if (level == 1) {
                imgIcon.setImageResource(R.drawable.shape_circle_white);
                imgIcon.setPadding(5 * MyGlobal.fivedp, 3 * MyGlobal.fivedp, MyGlobal.fivedp, 3 * MyGlobal.fivedp);
            } else if (level == 2) {
                imgIcon.setImageResource(R.drawable.shape_square_white);
                imgIcon.setPadding((int) (5 * MyGlobal.fivedp * 1.2F), (int) (3 * MyGlobal.fivedp * 1.2F), (int) (MyGlobal.fivedp * 1.2F), (int) (3 * MyGlobal.fivedp * 1.2F));
            }
        }

        return view;
    }
}
