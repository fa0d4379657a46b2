package org.geometerplus.zlibrary.core.resources;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the reader's named texts, a tree
 * of keys; a key without a text gives "???".
 */
public final class ZLResource {
    private static final ZLResource ROOT = new ZLResource("", null);

    static {
        // Only these three keys under tocView get texts, and they are set here in code; the engine
        // reads its texts from per-language resource files.
        final ZLResource toc = ROOT.child("tocView");
        toc.child("expandTree").myValue = "展开";
        toc.child("collapseTree").myValue = "收起";
        toc.child("readText").myValue = "阅读";
    }

    public final String Name;
    private String myValue;
    private final Map<String, ZLResource> myChildren = new HashMap<String, ZLResource>();

    private ZLResource(String name, String value) {
        Name = name;
        myValue = value;
    }

    private ZLResource child(String key) {
        ZLResource r = myChildren.get(key);
        if (r == null) {
            r = new ZLResource(key, null);
            myChildren.put(key, r);
        }
        return r;
    }

    public static ZLResource resource(String key) {
        return ROOT.getResource(key);
    }

    public ZLResource getResource(String key) {
        final ZLResource r = myChildren.get(key);
        return r != null ? r : new ZLResource(key, null);
    }

    public boolean hasValue() {
        return myValue != null;
    }

    public String getValue() {
        return myValue != null ? myValue : "???";
    }
}
