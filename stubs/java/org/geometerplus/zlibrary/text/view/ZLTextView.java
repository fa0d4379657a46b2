package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the view of a book's text. It
 * keeps where reading stands (the start of the page shown), the page count the reader screen
 * sets, the highlightings over the text and the text styles; it draws nothing itself.
 */
public abstract class ZLTextView {
    private final ZLTextWordCursor myStartCursor = new ZLTextWordCursor();
    private final List<ZLTextHighlighting> myHighlightings = new ArrayList<ZLTextHighlighting>();
    private final ZLTextStyleCollection myStyleCollection = new ZLTextStyleCollection();
    private int myCurrentPage = 1;
    private int myPageCount = 1;

    public ZLTextWordCursor getStartCursor() {
        return myStartCursor;
    }

    public void gotoPosition(ZLTextPosition position) {
        if (position != null) {
            gotoPosition(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
        }
    }

    public void gotoPosition(int paragraphIndex, int elementIndex, int charIndex) {
        myStartCursor.moveTo(paragraphIndex, elementIndex, charIndex);
    }

    public void gotoHome() {
        myCurrentPage = 1;
        myStartCursor.moveTo(0, 0, 0);
    }

    public void gotoPage(int page) {
        myCurrentPage = Math.max(1, Math.min(page, myPageCount));
    }

    /** The reader screen tells the view how many pages the book has at its layout and which one shows. */
    public void setPages(int current, int total) {
        myPageCount = Math.max(1, total);
        myCurrentPage = Math.max(1, Math.min(current, myPageCount));
    }

    public PagePosition pagePosition() {
        return new PagePosition(myCurrentPage, myPageCount);
    }

    public ZLTextStyleCollection getTextStyleCollection() {
        return myStyleCollection;
    }

    public void addHighlighting(ZLTextHighlighting h) {
        if (h != null && !myHighlightings.contains(h)) {
            myHighlightings.add(h);
            Collections.sort(myHighlightings);
        }
    }

    public void removeHighlighting(ZLTextHighlighting h) {
        myHighlightings.remove(h);
    }

    public List<ZLTextHighlighting> getHighlightings() {
        return Collections.unmodifiableList(myHighlightings);
    }

    public static class PagePosition {
        public final int Current;
        public final int Total;

        PagePosition(int current, int total) {
            Current = current;
            Total = total;
        }
    }
}
