package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.zlibrary.core.util.SystemInfo;

/**
 * Stand-in for the FBReader engine's application object (not rebuilt): the one instance of the
 * process, with the reader's folders and its book collection.
 */
public final class FBReaderApp {
    private static FBReaderApp instance;

    public final SystemInfo SystemInfo;
    public final IBookCollection Collection;

    public FBReaderApp(SystemInfo systemInfo, IBookCollection collection) {
        SystemInfo = systemInfo;
        Collection = collection;
        instance = this;
    }

    public static FBReaderApp Instance() {
        return instance;
    }
}
