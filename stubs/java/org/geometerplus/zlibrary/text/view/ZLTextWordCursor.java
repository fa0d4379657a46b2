package org.geometerplus.zlibrary.text.view;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a movable place in a book's
 * text (paragraph, element, character), in the view whose text it moves over.
 */
public class ZLTextWordCursor extends ZLTextPosition {
    private ZLTextView myView;
    private int myParagraphIndex;
    private int myElementIndex;
    private int myCharIndex;

    public ZLTextWordCursor() {
    }

    ZLTextWordCursor(ZLTextView view) {
        myView = view;
    }

    public ZLTextWordCursor(ZLTextWordCursor cursor) {
        myView = cursor.myView;
        setCursor(cursor);
    }

    /** The view whose text this cursor is in (null for a cursor made on its own). */
    public ZLTextView getView() {
        return myView;
    }

    public void setCursor(ZLTextPosition position) {
        moveTo(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
    }

    public void moveTo(int paragraphIndex, int elementIndex, int charIndex) {
        myParagraphIndex = Math.max(0, paragraphIndex);
        myElementIndex = Math.max(0, elementIndex);
        myCharIndex = Math.max(0, charIndex);
    }

    @Override
    public int getParagraphIndex() {
        return myParagraphIndex;
    }

    @Override
    public int getElementIndex() {
        return myElementIndex;
    }

    @Override
    public int getCharIndex() {
        return myCharIndex;
    }
}
