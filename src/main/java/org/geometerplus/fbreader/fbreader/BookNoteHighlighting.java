/*
 * Wraps a BookNote as a text highlighting whose range is fixed once, at construction, from the
 * note's start paragraph and element to its end paragraph and element, both at character offset 0.
 * The note and the app reference are kept in fields for later use, and all three color getters
 * return null rather than a color.
 */
package org.geometerplus.fbreader.fbreader;

import com.valviria.booklibrarymvp.model.bean.BookNote;

import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextSimpleHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public class BookNoteHighlighting extends ZLTextSimpleHighlighting {


    /**
     * Character offset is fixed at 0, so the range begins at the start of the note's first
     * element, not partway through it.
     */
    private static ZLTextPosition startPosition(BookNote note) {
        return new ZLTextFixedPosition(
                note.getParagraphIndex(), note.getElementIndex(), 0
        );
    }


    /**
     * The end is also built at character offset 0, from getParagraphEndIndex and
     * getElementEndIndex.
     */
    private static ZLTextPosition endPosition(BookNote note) {
        return new ZLTextFixedPosition(
                note.getParagraphEndIndex(), note.getElementEndIndex(), 0
        );
    }


    public final BookNote mBookNote;

    private FBReaderApp mFBReaderApp;

    public BookNoteHighlighting(FBReaderApp mFBReaderApp ,ZLTextView textView, BookNote note) {
        super(textView, startPosition(note), endPosition(note));
        mBookNote = note;
        this.mFBReaderApp = mFBReaderApp;
    }

    @Override
    public ZLColor getBackgroundColor ()
    {

        return null;

    }

    @Override
    public ZLColor getOutlineColor() {

        return null;

    }

    @Override
    public ZLColor getForegroundColor() {

        return null;

    }

}
