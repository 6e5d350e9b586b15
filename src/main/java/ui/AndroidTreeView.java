/*
 * Builds scrollable views for a TreeNode tree and drives its expand state. getView walks the tree
 * once, putting each node's row above a box of its children's views; the box's visibility follows
 * the node's expanded flag. The nodes keep those boxes, so later expandAll, collapseAll and
 * restoreState show or hide them directly. Before getView those calls only set the flags, which
 * getView then applies.
 */
package ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a TreeNode tree: a row per node, its children below it while it is expanded. A node with
 * a click listener calls it; one without opens or closes its children.
 */
public class AndroidTreeView {
    /**
     * Set only by expandAll and collapseAll, not by row clicks or restoreState.
     */
    public boolean isExpanded;
    private final Context context;
    private final TreeNode root;
    private boolean animation;

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public void setDefaultAnimation(boolean animation) {
        this.animation = animation;
    }

    public View getView() {
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(childrenView(root));
        return scrollView;
    }

    private LinearLayout childrenView(TreeNode parent) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        for (final TreeNode node : parent.children) {
            // The root itself gets no row; each node below it needs a view holder.
            View row = node.viewHolder.createNodeView(node, node.value);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (node.clickListener != null)
                        node.clickListener.onClick(node, node.value);
                    else
                        setExpanded(node, !node.expanded);
                }
            });
            box.addView(row);
            // Built for every node, even collapsed ones, so a click only changes visibility.
            node.childrenView = childrenView(node);
            box.addView(node.childrenView);
            // Applies the node's starting flag now that its box exists.
            setExpanded(node, node.expanded);
        }
        return box;
    }

    private void setExpanded(TreeNode node, boolean expanded) {
        node.expanded = expanded;
        if (node.childrenView != null)
            node.childrenView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public void expandAll() {
        walk(root, "", true, null, null);
        isExpanded = true;
    }

    public void collapseAll() {
        walk(root, "", false, null, null);
        isExpanded = false;
    }

    /**
     * The expanded nodes' paths ("0", "0:2", ...), joined by ";".
     */
    public String getSaveState() {
        List<String> paths = new ArrayList<String>();
        walk(root, "", null, paths, null);
        return TextUtils.join(";", paths);
    }

    public void restoreState(String state) {
        // Takes a string from getSaveState; a path must match exactly to expand its node.
        walk(root, "", null, null, Arrays.asList(state.split(";")));
    }

    /**
     * Sets every node to expand, or collects the expanded paths, or expands the paths in restore.
     */
    private void walk(TreeNode parent, String path, Boolean expand, List<String> collect, List<String> restore) {
        for (int i = 0; i < parent.children.size(); i++) {
            TreeNode node = parent.children.get(i);
            // Paths are child indices joined by ":"; e.g. the third child of the first top node is
            // "0:2".
            String nodePath = path + i;
            // Each walk uses one mode, and expand is checked first. The walk still visits every
            // node, including those under collapsed parents.
            if (expand != null)
                setExpanded(node, expand);
            else if (collect != null && node.expanded)
                collect.add(nodePath);
            else if (restore != null)
                setExpanded(node, restore.contains(nodePath));
            walk(node, nodePath + ":", expand, collect, restore);
        }
    }
}
