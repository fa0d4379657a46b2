package org.geometerplus.fbreader.util;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a short piece of the book's text
 * from a cursor on, at most maxChars characters of its paragraphs, with its start and end positions.
 */
public class AutoTextSnippet {
    private final ZLTextPosition myStart;
    private final ZLTextPosition myEnd;
    private final String myText;

    /**
     * The text is cut at exactly maxChars characters, even mid-word, and paragraphs are joined
     * with no separator; the engine's snippet collects whole words.
     */
    public AutoTextSnippet(ZLTextWordCursor start, int maxChars) {
        myStart = new ZLTextFixedPosition(start.getParagraphIndex(), start.getElementIndex(), start.getCharIndex());
        final ZLTextView view = start.getView();
        final StringBuilder text = new StringBuilder();
        int paragraph = start.getParagraphIndex();
        int element = start.getElementIndex();
        int left = Math.max(0, maxChars);
        while (view != null && left > 0 && paragraph < view.getParagraphsNumber()) {
            final String para = view.getParagraphText(paragraph);
            final int end = Math.min(para.length(), element + left);
            if (element < end) {
                text.append(para, element, end);
                left -= end - element;
            }
            if (end < para.length() || paragraph + 1 == view.getParagraphsNumber()) {
                element = end;
                break;
            }
            paragraph++;
            element = 0;
        }
        myEnd = new ZLTextFixedPosition(paragraph, element, 0);
        myText = text.toString();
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
