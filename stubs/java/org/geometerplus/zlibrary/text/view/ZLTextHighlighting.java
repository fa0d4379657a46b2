package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a marked stretch of text, with
 * its colours; highlightings order by where they start, then where they end.
 */
public abstract class ZLTextHighlighting implements Comparable<ZLTextHighlighting> {
    public abstract ZLTextPosition getStartPosition();

    public abstract ZLTextPosition getEndPosition();

    public abstract ZLColor getBackgroundColor();

    public abstract ZLColor getForegroundColor();

    public abstract ZLColor getOutlineColor();

    @Override
    public int compareTo(ZLTextHighlighting other) {
        final int cmp = compare(getStartPosition(), other.getStartPosition());
        return cmp != 0 ? cmp : compare(getEndPosition(), other.getEndPosition());
    }

    private static int compare(ZLTextPosition a, ZLTextPosition b) {
        if (a.getParagraphIndex() != b.getParagraphIndex()) {
            return a.getParagraphIndex() < b.getParagraphIndex() ? -1 : 1;
        }
        if (a.getElementIndex() != b.getElementIndex()) {
            return a.getElementIndex() < b.getElementIndex() ? -1 : 1;
        }
        return Integer.compare(a.getCharIndex(), b.getCharIndex());
    }
}
