package org.geometerplus.zlibrary.core.util;

/**
 * Stand-in for the FBReader engine's colour (not rebuilt): red, green and blue, 0 to 255.
 */
public final class ZLColor {
    public final short Red;
    public final short Green;
    public final short Blue;

    public ZLColor(int r, int g, int b) {
        Red = (short) (r & 0xFF);
        Green = (short) (g & 0xFF);
        Blue = (short) (b & 0xFF);
    }

    public int intValue() {
        return (Red << 16) + (Green << 8) + Blue;
    }
}
