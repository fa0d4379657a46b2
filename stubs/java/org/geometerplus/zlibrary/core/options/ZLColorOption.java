package org.geometerplus.zlibrary.core.options;

import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a colour setting of the reader.
 */
public class ZLColorOption {
    private ZLColor myValue;

    public ZLColorOption(ZLColor defaultValue) {
        myValue = defaultValue;
    }

    public ZLColor getValue() {
        return myValue;
    }

    public void setValue(ZLColor value) {
        if (value != null) {
            myValue = value;
        }
    }
}
