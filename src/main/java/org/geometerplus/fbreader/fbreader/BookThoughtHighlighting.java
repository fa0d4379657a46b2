/*
 * Wraps a BookThought as a text highlighting that stays within one paragraph. The range starts at
 * the thought's element and character offset and ends at character 0 of the next element. The
 * thought, a count starting at 1 and the book collection are kept in fields for callers. None of
 * the color getters supplies a color, and ordering is left to the base class.
 */
package org.geometerplus.fbreader.fbreader;

import com.valviria.booklibrarymvp.model.bean.BookThought;

import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextSimpleHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public final class BookThoughtHighlighting extends ZLTextSimpleHighlighting {

    private static ZLTextPosition startPosition(BookThought thought) {
        // The start keeps charIndex, so the highlighting can begin partway into an element.
        return new ZLTextFixedPosition(thought.getParagraphIndex(), thought.elementIndex, thought.charIndex);
    }

    private static ZLTextPosition endPosition(BookThought thought) {
        // For example, elementIndex 4 and charIndex 3 give a range from (paragraph, 4, 3) to
        // (paragraph, 5, 0).
        return new ZLTextFixedPosition(thought.getParagraphIndex(), thought.elementIndex + 1, 0);
    }

    public BookThought mBookThough;
    /**
     * Begins at 1 for the one thought wrapped here.
     */
    public int mThoughtCount = 1;
    final IBookCollection Collection;

    public BookThoughtHighlighting(ZLTextView textView, IBookCollection collection, BookThought thought) {
        super(textView, startPosition(thought), endPosition(thought));
        Collection = collection;
        mBookThough = thought;
    }

    @Override
    public ZLColor getBackgroundColor() {
        return null;
    }

    @Override
    public ZLColor getForegroundColor() {
        return null;
    }

    @Override
    public ZLColor getOutlineColor() {
        return null;
    }

    @Override
    public int compareTo(ZLTextHighlighting other) {
        return super.compareTo(other);
    }
}
