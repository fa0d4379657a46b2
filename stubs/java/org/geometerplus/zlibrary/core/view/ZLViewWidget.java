package org.geometerplus.zlibrary.core.view;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the widget a book page is drawn in.
 */
public interface ZLViewWidget {
    void reset();

    void repaint();

    /** 0 to 100. */
    void setScreenBrightness(int percent);

    int getScreenBrightness();
}
