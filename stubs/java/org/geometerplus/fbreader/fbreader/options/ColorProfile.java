/*
 * Colours are fixed per profile: the night name gets black background and grey text, others white
 * and black.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLColorOption;
import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the colours of one reading
 * profile ("defaultLight" or "defaultDark").
 */
public class ColorProfile {
    public static final String DAY = "defaultLight";
    public static final String NIGHT = "defaultDark";

    public final String Name;
    public final ZLColorOption BackgroundOption;
    public final ZLColorOption SelectionBackgroundOption;
    public final ZLColorOption CurrentLineColorOption;
    public final ZLColorOption RegularTextOption;

    ColorProfile(String name) {
        Name = name;
        final boolean night = NIGHT.equals(name);
        BackgroundOption = new ZLColorOption(night ? new ZLColor(0, 0, 0) : new ZLColor(255, 255, 255));
        SelectionBackgroundOption = new ZLColorOption(night ? new ZLColor(82, 131, 194) : new ZLColor(82, 131, 194));
        CurrentLineColorOption = new ZLColorOption(new ZLColor(255, 0, 0));
        RegularTextOption = new ZLColorOption(night ? new ZLColor(192, 192, 192) : new ZLColor(0, 0, 0));
    }
}
