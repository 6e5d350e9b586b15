/*
 * Holds one tree node for AndroidTreeView: a value, the holder that makes its row, an optional
 * click listener and its children in order. The setters return the node, so a tree can be built by
 * chaining calls. The expanded flag and the children box are package fields that the view reads
 * and writes.
 */
package ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of AndroidTreeView: its value, the holder that makes its row, its children.
 */
public class TreeNode {
    final Object value;
    final List<TreeNode> children = new ArrayList<TreeNode>();
    BaseNodeViewHolder viewHolder;
    TreeNodeClickListener clickListener;
    boolean expanded;
    /**
     * Set by AndroidTreeView when it builds this node's box; null before that.
     */
    View childrenView;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        // The root's value is null and it gets no row; only its children show.
        return new TreeNode(null);
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        return this;
    }

    public TreeNode setClickListener(TreeNodeClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public TreeNode addChild(TreeNode child) {
        children.add(child);
        return this;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    public abstract static class BaseNodeViewHolder<E> {
        protected Context context;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E value);
    }
}
