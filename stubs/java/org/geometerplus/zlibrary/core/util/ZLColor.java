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

    /** From a packed 0xRRGGBB (an alpha byte is ignored). */
    public ZLColor(int rgb) {
        this((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    public int intValue() {
        return (Red << 16) + (Green << 8) + Blue;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ZLColor)) {
            return false;
        }
        final ZLColor color = (ZLColor) o;
        return color.Red == Red && color.Green == Green && color.Blue == Blue;
    }

    @Override
    public int hashCode() {
        return intValue();
    }
}
