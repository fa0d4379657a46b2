package org.geometerplus.zlibrary.text.view;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a highlighting from one fixed
 * place of a view's text to another.
 */
public abstract class ZLTextSimpleHighlighting extends ZLTextHighlighting {
    protected final ZLTextView View;
    private final ZLTextPosition myStartPosition;
    private final ZLTextPosition myEndPosition;

    protected ZLTextSimpleHighlighting(ZLTextView view, ZLTextPosition start, ZLTextPosition end) {
        View = view;
        myStartPosition = start;
        myEndPosition = end;
    }

    @Override
    public final ZLTextPosition getStartPosition() {
        return myStartPosition;
    }

    @Override
    public final ZLTextPosition getEndPosition() {
        return myEndPosition;
    }
}
