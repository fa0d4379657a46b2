package org.geometerplus.zlibrary.core.options;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a whole-number setting kept
 * between a lowest and a highest value.
 */
public class ZLIntegerRangeOption {
    public final int MinValue;
    public final int MaxValue;
    private int myValue;

    public ZLIntegerRangeOption(int minValue, int maxValue, int defaultValue) {
        MinValue = minValue;
        MaxValue = maxValue;
        setValue(defaultValue);
    }

    public int getValue() {
        return myValue;
    }

    public void setValue(int value) {
        myValue = Math.max(MinValue, Math.min(MaxValue, value));
    }
}
