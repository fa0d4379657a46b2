package org.geometerplus.zlibrary.text.view;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a movable place in a book's
 * text (paragraph, element, character).
 */
public class ZLTextWordCursor extends ZLTextPosition {
    private int myParagraphIndex;
    private int myElementIndex;
    private int myCharIndex;

    public ZLTextWordCursor() {
    }

    public ZLTextWordCursor(ZLTextWordCursor cursor) {
        setCursor(cursor);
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
