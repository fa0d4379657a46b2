package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the view of a book's text. It
 * holds the book's paragraphs (an element is one character of a paragraph), where reading stands
 * (the start of the page shown), the pages the text falls into at the base style's font size and
 * line spacing (a page holds as many characters as its lines do), the highlightings over the text
 * and the text styles. It draws nothing itself: the reader screen shows getPageText().
 */
public abstract class ZLTextView {
    private final ZLTextWordCursor myStartCursor = new ZLTextWordCursor(this);
    private final List<ZLTextHighlighting> myHighlightings = new ArrayList<ZLTextHighlighting>();
    private final ZLTextStyleCollection myStyleCollection = new ZLTextStyleCollection();
    private List<String> myParagraphs = Collections.emptyList();
    private final List<int[]> myPageStarts = new ArrayList<int[]>();
    private Set<Integer> myForcedPageStarts = Collections.emptySet();
    private int myLaidOutPageSize = -1;

    /** The text of the open book, one string a paragraph, and the paragraphs that start a new page. */
    public void setParagraphs(List<String> paragraphs, Set<Integer> pageStarts) {
        myParagraphs = paragraphs;
        myForcedPageStarts = pageStarts;
        myLaidOutPageSize = -1;
    }

    public int getParagraphsNumber() {
        return myParagraphs.size();
    }

    public String getParagraphText(int paragraphIndex) {
        return paragraphIndex >= 0 && paragraphIndex < myParagraphs.size() ? myParagraphs.get(paragraphIndex) : "";
    }

    /** The text from one place to another (the end excluded), paragraphs ending in a line break. */
    public String getText(ZLTextPosition from, ZLTextPosition to) {
        final StringBuilder text = new StringBuilder();
        for (int p = Math.max(0, from.getParagraphIndex()); p <= to.getParagraphIndex() && p < myParagraphs.size(); p++) {
            final String paragraph = myParagraphs.get(p);
            final int start = p == from.getParagraphIndex() ? Math.min(from.getElementIndex(), paragraph.length()) : 0;
            final int end = p == to.getParagraphIndex() ? Math.min(to.getElementIndex(), paragraph.length()) : paragraph.length();
            if (start < end) {
                text.append(paragraph, start, end);
                if (end == paragraph.length()) {
                    text.append('\n');
                }
            }
        }
        return text.toString();
    }

    /** The characters a page holds: lines of width 360/size characters, 600/(size * spacing) lines. */
    private int pageSize() {
        final int fontSize = Math.max(5, myStyleCollection.getBaseStyle().FontSizeOption.getValue());
        final int lineSpace = Math.max(5, myStyleCollection.getBaseStyle().LineSpaceOption.getValue());
        return Math.max(1, 360 / fontSize) * Math.max(1, 6000 / (fontSize * lineSpace));
    }

    private List<int[]> pages() {
        final int size = pageSize();
        if (size != myLaidOutPageSize) {
            myLaidOutPageSize = size;
            myPageStarts.clear();
            myPageStarts.add(new int[]{0, 0});
            int room = size;
            for (int p = 0; p < myParagraphs.size(); p++) {
                if (p > 0 && room < size && myForcedPageStarts.contains(p)) {
                    myPageStarts.add(new int[]{p, 0});
                    room = size;
                }
                int at = 0;
                final int length = myParagraphs.get(p).length();
                while (length - at > room) {
                    at += room;
                    myPageStarts.add(new int[]{p, at});
                    room = size;
                }
                room -= length - at;
                if (room <= 0 && p + 1 < myParagraphs.size()) {
                    myPageStarts.add(new int[]{p + 1, 0});
                    room = size;
                }
            }
        }
        return myPageStarts;
    }

    private int pageIndexOf(ZLTextPosition position) {
        final List<int[]> pages = pages();
        int index = 0;
        for (int i = 1; i < pages.size(); i++) {
            final int[] start = pages.get(i);
            if (start[0] > position.getParagraphIndex()
                    || start[0] == position.getParagraphIndex() && start[1] > position.getElementIndex()) {
                break;
            }
            index = i;
        }
        return index;
    }

    /** Where the shown page ends: the start of the next page, or the end of the book. */
    public ZLTextPosition getEndCursor() {
        final List<int[]> pages = pages();
        final int next = pageIndexOf(myStartCursor) + 1;
        if (next < pages.size()) {
            return new ZLTextFixedPosition(pages.get(next)[0], pages.get(next)[1], 0);
        }
        final int last = Math.max(0, myParagraphs.size() - 1);
        return new ZLTextFixedPosition(last, getParagraphText(last).length(), 0);
    }

    /** The text of the page shown. */
    public String getPageText() {
        return getText(myStartCursor, getEndCursor());
    }

    public ZLTextWordCursor getStartCursor() {
        return myStartCursor;
    }

    public void gotoPosition(ZLTextPosition position) {
        if (position != null) {
            gotoPosition(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
        }
    }

    public void gotoPosition(int paragraphIndex, int elementIndex, int charIndex) {
        final int paragraph = Math.min(paragraphIndex, Math.max(0, myParagraphs.size() - 1));
        myStartCursor.moveTo(paragraph, Math.min(elementIndex, getParagraphText(paragraph).length()), charIndex);
    }

    public void gotoHome() {
        myStartCursor.moveTo(0, 0, 0);
    }

    public void gotoPage(int page) {
        final List<int[]> pages = pages();
        final int[] start = pages.get(Math.max(1, Math.min(page, pages.size())) - 1);
        myStartCursor.moveTo(start[0], start[1], 0);
    }

    /** Turns to the next or the previous page; false at the book's end or start. */
    public boolean turnPage(boolean forward) {
        final int current = pageIndexOf(myStartCursor) + 1;
        final int target = forward ? current + 1 : current - 1;
        if (target < 1 || target > pages().size()) {
            return false;
        }
        gotoPage(target);
        return true;
    }

    public PagePosition pagePosition() {
        return new PagePosition(pageIndexOf(myStartCursor) + 1, pages().size());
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
