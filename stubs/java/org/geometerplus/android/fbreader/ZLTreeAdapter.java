/*
 * Keeps a flat list of the visible nodes below the root: rebuild() walks down from the root and,
 * for each open node, adds its children in order, each followed by its own visible children. Any
 * change to the open set is followed by rebuild() and notifyDataSetChanged(), and selectItem()
 * opens every ancestor first so the node is in the list.
 */
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.geometerplus.zlibrary.core.tree.ZLTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a list of a tree's nodes below
 * its root, where a node's children show while the node is open; tapping a node with children
 * opens or closes it. It sets itself as the list's adapter and listeners.
 */
public abstract class ZLTreeAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener, View.OnCreateContextMenuListener {
    private final ListView myParent;
    private final ZLTree<?> myTree;
    private final Set<ZLTree<?>> myOpenItems = new HashSet<ZLTree<?>>();
    private final List<ZLTree<?>> myItems = new ArrayList<ZLTree<?>>();

    protected ZLTreeAdapter(ListView parent, ZLTree<?> tree) {
        myParent = parent;
        myTree = tree;
        myOpenItems.add(tree);
        rebuild();
        parent.setAdapter(this);
        parent.setOnItemClickListener(this);
        parent.setOnCreateContextMenuListener(this);
    }

    private void rebuild() {
        myItems.clear();
        addVisible(myTree);
    }

    private void addVisible(ZLTree<?> tree) {
        if (!myOpenItems.contains(tree)) {
            return;
        }
        for (Object o : tree.subtrees()) {
            final ZLTree<?> subtree = (ZLTree<?>) o;
            myItems.add(subtree);
            addVisible(subtree);
        }
    }

    public final boolean isOpen(ZLTree<?> tree) {
        return myOpenItems.contains(tree);
    }

    public final void expandOrCollapseTree(ZLTree<?> tree) {
        if (!tree.hasChildren()) {
            return;
        }
        if (isOpen(tree)) {
            myOpenItems.remove(tree);
        } else {
            myOpenItems.add(tree);
        }
        rebuild();
        notifyDataSetChanged();
    }

    /** Opens every node above this one and scrolls the list to it. */
    public final void selectItem(ZLTree<?> tree) {
        if (tree == null) {
            return;
        }
        for (ZLTree<?> parent = tree.Parent; parent != null; parent = parent.Parent) {
            myOpenItems.add(parent);
        }
        rebuild();
        notifyDataSetChanged();
        final int index = myItems.indexOf(tree);
        if (index >= 0) {
            myParent.setSelection(index);
        }
    }

    @Override
    public final int getCount() {
        return myItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return myItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    protected boolean runTreeItem(ZLTree<?> tree) {
        if (!tree.hasChildren()) {
            return false;
        }
        expandOrCollapseTree(tree);
        return true;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        runTreeItem((ZLTree<?>) getItem(position));
    }

    protected final void setIcon(ImageView imageView, ZLTree<?> tree) {
        if (tree.hasChildren()) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(isOpen(tree)
                    ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        imageView.setPadding(25 * (tree.Level - 1), imageView.getPaddingTop(), 0, imageView.getPaddingBottom());
    }
}
