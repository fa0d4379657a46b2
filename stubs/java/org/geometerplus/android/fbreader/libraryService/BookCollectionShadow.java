package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filetypes.FileTypeCollection;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the FBReader engine's link to its library service (not rebuilt): the collection
 * counts as bound once bindToService() was called (its runnable then runs on the main thread)
 * and until unbind(). A file is a book when a known file type takes it and it opens.
 */
public class BookCollectionShadow implements IBookCollection<Object> {
    private Context context;

    public synchronized boolean bindToService(Context context, Runnable onBindAction) {
        this.context = context.getApplicationContext();
        if (onBindAction != null) {
            new Handler(Looper.getMainLooper()).post(onBindAction);
        }
        return true;
    }

    public synchronized void unbind() {
        context = null;
    }

    public synchronized boolean isBound() {
        return context != null;
    }

    /** The book in this file (its own title), or null when no known type takes it or it does not open. */
    public Book getBookByFile(String path) {
        if (FileTypeCollection.Instance.typeForFile(new ZLFile(path)) == null) {
            return null;
        }
        try {
            return BookModel.open(new Book(0, ""), new File(path)).Book;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public int size() {
        return 0;
    }
}
