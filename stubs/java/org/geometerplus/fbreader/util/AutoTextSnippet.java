package org.geometerplus.fbreader.util;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a short piece of the book's text
 * from a cursor on, at most maxChars long, with its start and end positions. The stand-in engine
 * holds no book text, so the text is empty and the end is the start moved on by maxChars elements
 * in the same paragraph.
 */
public class AutoTextSnippet {
    private final ZLTextPosition myStart;
    private final ZLTextPosition myEnd;
    private final String myText;

    public AutoTextSnippet(ZLTextWordCursor start, int maxChars) {
        myStart = new ZLTextFixedPosition(start.getParagraphIndex(), start.getElementIndex(), start.getCharIndex());
        myEnd = new ZLTextFixedPosition(start.getParagraphIndex(), start.getElementIndex() + Math.max(0, maxChars), 0);
        myText = "";
    }

    public String getText() {
        return myText;
    }

    public ZLTextPosition getStart() {
        return myStart;
    }

    public ZLTextPosition getEnd() {
        return myEnd;
    }
}
