package org.geometerplus.zlibrary.text.view.style;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the base text style: font
 * family, font size and line spacing (in tenths: 10 is single spacing).
 */
public class ZLTextBaseStyle {
    public final ZLStringOption FontFamilyOption = new ZLStringOption("sans-serif");
    public final ZLIntegerRangeOption FontSizeOption = new ZLIntegerRangeOption(5, 72, 18);
    public final ZLIntegerRangeOption LineSpaceOption = new ZLIntegerRangeOption(5, 20, 12);
}
