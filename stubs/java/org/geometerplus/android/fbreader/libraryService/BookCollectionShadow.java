package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.geometerplus.fbreader.book.IBookCollection;

/**
 * Stand-in for the FBReader engine's link to its library service (not rebuilt): the collection
 * counts as bound once bindToService() was called (its runnable then runs on the main thread)
 * and until unbind().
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

    @Override
    public int size() {
        return 0;
    }
}
