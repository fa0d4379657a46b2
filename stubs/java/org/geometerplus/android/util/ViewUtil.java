package org.geometerplus.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): finds typed child views.
 */
public abstract class ViewUtil {
    public static View findView(View container, int id) {
        return container.findViewById(id);
    }

    public static TextView findTextView(View container, int id) {
        return (TextView) findView(container, id);
    }

    public static ImageView findImageView(View container, int id) {
        return (ImageView) findView(container, id);
    }
}
