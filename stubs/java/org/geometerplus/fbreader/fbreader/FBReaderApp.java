package org.geometerplus.fbreader.fbreader;

import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.valviria.util.Util;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.util.SystemInfo;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the FBReader engine's application object (outside code, not rebuilt): the one
 * instance of the process, with the reader's folders, its book collection, the open book (its
 * model and text view), the view options, and the app's own additions: whether thought and voice
 * markers show, chapter moves by the table of contents, and the note and thought highlightings
 * over the text. It lays out and draws nothing; the reader screen does that.
 */
public final class FBReaderApp extends ZLApplication {
    public final SystemInfo SystemInfo;
    public final IBookCollection Collection;
    public final FBView BookTextView;
    public final ViewOptions ViewOptions;
    public volatile BookModel Model;

    private boolean myShowThought = true;
    private boolean myShowVoice = true;
    private ZLTextPosition myInvisibleBookmark;
    private ZLTextPosition myStoredPosition;

    public FBReaderApp(SystemInfo systemInfo, IBookCollection collection) {
        SystemInfo = systemInfo;
        Collection = collection;
        BookTextView = new FBView(this);
        ViewOptions = new ViewOptions(BookTextView.getTextStyleCollection());
    }

    public static FBReaderApp Instance() {
        return (FBReaderApp) ZLApplication.Instance();
    }

    /** The reader screen opens a book file: it becomes the current one, read from its start; a damaged file throws. */
    public void openBook(Book book, File file) throws IOException {
        Model = BookModel.open(book, file);
        BookTextView.setParagraphs(Model.Paragraphs, Model.SectionStarts);
        for (ZLTextHighlighting h : new ArrayList<ZLTextHighlighting>(BookTextView.getHighlightings())) {
            BookTextView.removeHighlighting(h);
        }
        BookTextView.gotoHome();
        myStoredPosition = null;
        myInvisibleBookmark = null;
    }

    public FBView getTextView() {
        return BookTextView;
    }

    public Book getCurrentBook() {
        final BookModel model = Model;
        return model != null ? model.Book : null;
    }

    /** The table-of-contents entry the start of the shown page lies in (the last one starting at or before it). */
    public TOCTree getCurrentTOCElement() {
        final BookModel model = Model;
        if (model == null) {
            return null;
        }
        final int paragraph = BookTextView.getStartCursor().getParagraphIndex();
        TOCTree found = null;
        final TOCTree root = model.TOCTree;
        for (int i = 1; i < root.getSize(); i++) {
            final TOCTree tree = root.getTreeByParagraphNumber(i);
            final TOCTree.Reference ref = tree.getReference();
            if (ref == null) {
                continue;
            }
            if (ref.ParagraphIndex > paragraph) {
                break;
            }
            found = tree;
        }
        return found;
    }

    /** The number of the current chapter: its place in the table of contents, the first entry being 1; 0 when none. */
    public int getChapterNum() {
        final TOCTree current = getCurrentTOCElement();
        if (current == null) {
            return 0;
        }
        final TOCTree root = Model.TOCTree;
        for (int i = 1; i < root.getSize(); i++) {
            if (root.getTreeByParagraphNumber(i) == current) {
                return i;
            }
        }
        return 0;
    }

    public void previousChapter() {
        gotoChapter(getChapterNum() - 1);
    }

    public void nextChapter() {
        gotoChapter(getChapterNum() + 1);
    }

    private void gotoChapter(int chapterNum) {
        final BookModel model = Model;
        if (model == null || chapterNum < 1) {
            return;
        }
        final TOCTree tree = model.TOCTree.getTreeByParagraphNumber(chapterNum);
        if (tree != null && tree.getReference() != null) {
            addInvisibleBookmark();
            BookTextView.gotoPosition(tree.getReference().ParagraphIndex, 0, 0);
            showBookTextView();
            storePosition();
        }
    }

    /** Remembers where reading stood before a jump. */
    public void addInvisibleBookmark() {
        myInvisibleBookmark = new ZLTextWordCursor(BookTextView.getStartCursor());
    }

    public ZLTextPosition getInvisibleBookmark() {
        return myInvisibleBookmark;
    }

    public void showBookTextView() {
        repaint();
    }

    public void storePosition() {
        final ZLTextWordCursor cursor = BookTextView.getStartCursor();
        myStoredPosition = new ZLTextFixedPosition(cursor.getParagraphIndex(), cursor.getElementIndex(), cursor.getCharIndex());
    }

    public ZLTextPosition getStoredPosition() {
        return myStoredPosition;
    }

    public boolean getIsShowThought() {
        return myShowThought;
    }

    public void setIsShowThought(boolean show) {
        myShowThought = show;
    }

    public boolean getIsShowVoice() {
        return myShowVoice;
    }

    public void setIsShowVoice(boolean show) {
        myShowVoice = show;
    }

    public void addBookThoughtHighlighting(BookThought thought) {
        BookTextView.addHighlighting(new BookThoughtHighlighting(BookTextView, Collection, thought));
        repaint();
    }

    public void addBookNoteHighlighting(BookNote note) {
        removeNote(note);
        BookTextView.addHighlighting(new BookNoteHighlighting(this, BookTextView, note));
        repaint();
    }

    /** Removes the marks of the thought with this server id. */
    public void removeBookThought(long serverThoughtId) {
        for (ZLTextHighlighting h : new ArrayList<ZLTextHighlighting>(BookTextView.getHighlightings())) {
            if (h instanceof BookThoughtHighlighting
                    && ((BookThoughtHighlighting) h).mBookThough.serverThoughtId == serverThoughtId) {
                BookTextView.removeHighlighting(h);
            }
        }
        repaint();
    }

    public void removeSelectionBookNote(BookNote note) {
        removeNote(note);
        repaint();
    }

    /** The element index a paragraph ends at (an element being a character). */
    public int getParagraphEndCursor(int paragraphIndex) {
        return BookTextView.getParagraphText(paragraphIndex).length();
    }

    /** The underline of a note without text goes from the page. */
    public void removeSelectionLine(BookNote note) {
        removeNote(note);
        repaint();
    }

    /**
     * The note's highlighting is drawn anew with the note's current colour and text. A selection
     * underlined for the first time becomes a note: kept on the device and sent to the server
     * (SubmitNote), whose id it keeps.
     */
    public void updateSelectBookNote(final BookNote note) {
        if (note.id == null) {
            DbBookUtil.getInstance().saveBookNote(note);
            final FBReader reader = (FBReader) ((android.view.View) getViewWidget()).getContext();
            Util.uploadPDFBookNote(note, reader.getUserIdOwn(), new BaseView() {
                public void onSuccess(String result) {
                    note.serverBookNoteId = JsonUtil.fromJson(result, BookNote.class).serverBookNoteId;
                    DbBookUtil.getInstance().updateBookNote(note);
                }

                public void onFail(int code, String message) {
                }
            });
        }
        addBookNoteHighlighting(note);
    }

    public List<BookNoteHighlighting> getBookNoteHighlightings() {
        final List<BookNoteHighlighting> list = new ArrayList<BookNoteHighlighting>();
        for (ZLTextHighlighting h : BookTextView.getHighlightings()) {
            if (h instanceof BookNoteHighlighting) {
                list.add((BookNoteHighlighting) h);
            }
        }
        return list;
    }

    private void removeNote(BookNote note) {
        for (BookNoteHighlighting h : getBookNoteHighlightings()) {
            if (sameNote(h.mBookNote, note)) {
                BookTextView.removeHighlighting(h);
            }
        }
    }

    private static boolean sameNote(BookNote a, BookNote b) {
        if (a == b) {
            return true;
        }
        if (a.id != null && a.id.equals(b.id)) {
            return true;
        }
        if (a.serverBookNoteId > 0 && a.serverBookNoteId == b.serverBookNoteId) {
            return true;
        }
        return a.paragraphIndex == b.paragraphIndex && a.elementIndex == b.elementIndex
                && a.charIndex == b.charIndex && a.paragraphEndIndex == b.paragraphEndIndex
                && a.elementEndIndex == b.elementEndIndex && a.charEndIndex == b.charEndIndex;
    }

    private void repaint() {
        final ZLViewWidget widget = getViewWidget();
        if (widget != null) {
            widget.reset();
            widget.repaint();
        }
    }
}
