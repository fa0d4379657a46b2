package org.geometerplus.zlibrary.core.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a tree whose size counts the
 * node and all below it.
 */
public abstract class ZLTree<T extends ZLTree<T>> {
    public final T Parent;
    public final int Level;
    private final List<T> mySubtrees = new ArrayList<T>();
    private int mySize = 1;

    protected ZLTree() {
        Parent = null;
        Level = 0;
    }

    @SuppressWarnings("unchecked")
    protected ZLTree(T parent) {
        Parent = parent;
        Level = parent == null ? 0 : parent.Level + 1;
        if (parent != null) {
            final ZLTree<T> up = parent;
            up.mySubtrees.add((T) this);
            for (ZLTree<?> p = up; p != null; p = p.Parent) {
                p.mySize++;
            }
        }
    }

    public final int getSize() {
        return mySize;
    }

    public final boolean hasChildren() {
        return !mySubtrees.isEmpty();
    }

    public final List<T> subtrees() {
        return Collections.unmodifiableList(mySubtrees);
    }

    /** The node at this index in the pre-order list of the tree (0 is this node), or null. */
    public final T getTreeByParagraphNumber(int index) {
        if (index < 0 || index >= mySize) {
            return null;
        }
        if (index == 0) {
            @SuppressWarnings("unchecked") T self = (T) this;
            return self;
        }
        --index;
        for (T subtree : mySubtrees) {
            if (subtree.getSize() <= index) {
                index -= subtree.getSize();
            } else {
                return subtree.getTreeByParagraphNumber(index);
            }
        }
        return null;
    }
}
