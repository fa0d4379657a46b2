package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.text.view.ZLTextView;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the view of the open book's
 * text, belonging to the application.
 */
public final class FBView extends ZLTextView {
    private final FBReaderApp myReader;

    FBView(FBReaderApp reader) {
        myReader = reader;
    }

    public FBReaderApp getReader() {
        return myReader;
    }
}
