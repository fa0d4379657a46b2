package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;

/**
 * Stand-in for the FBReader engine's bookmark (not rebuilt): a marked passage of a book, from
 * its start position to getEnd(), with its text.
 */
public class Bookmark extends ZLTextFixedPosition {
    public final long BookId;
    private final String text;
    private final String originalText;
    private final ZLTextFixedPosition end;

    public Bookmark(long bookId, ZLTextFixedPosition start, ZLTextFixedPosition end, String text, String originalText) {
        super(start.ParagraphIndex, start.ElementIndex, start.CharIndex);
        BookId = bookId;
        this.end = end;
        this.text = text;
        this.originalText = originalText;
    }

    public String getText() {
        return text;
    }

    public String getOriginalText() {
        return originalText;
    }

    public ZLTextFixedPosition getEnd() {
        return end;
    }
}
