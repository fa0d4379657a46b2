package org.geometerplus.zlibrary.core.options;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a text setting of the reader.
 */
public class ZLStringOption {
    private String myValue;

    public ZLStringOption(String defaultValue) {
        myValue = defaultValue;
    }

    public String getValue() {
        return myValue;
    }

    public void setValue(String value) {
        myValue = value;
    }
}
