package org.geometerplus.zlibrary.text.view.style;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the text styles of the reader.
 */
public class ZLTextStyleCollection {
    private final ZLTextBaseStyle myBaseStyle = new ZLTextBaseStyle();

    public ZLTextBaseStyle getBaseStyle() {
        return myBaseStyle;
    }
}
