package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.tree.ZLTree;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a book's table of contents,
 * each entry with its text and the paragraph it points at.
 */
public class TOCTree extends ZLTree<TOCTree> {
    private String myText;
    private Reference myReference;

    public TOCTree() {
        super();
    }

    public TOCTree(TOCTree parent) {
        super(parent);
    }

    public final String getText() {
        return myText;
    }

    public void setText(String text) {
        myText = text;
    }

    public Reference getReference() {
        return myReference;
    }

    public void setReference(int paragraphIndex) {
        myReference = new Reference(paragraphIndex);
    }

    public static class Reference {
        public final int ParagraphIndex;

        public Reference(int paragraphIndex) {
            ParagraphIndex = paragraphIndex;
        }
    }
}
