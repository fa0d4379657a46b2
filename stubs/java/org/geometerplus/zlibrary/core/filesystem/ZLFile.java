package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a file of the reader, either on
 * disk or an entry inside another file ("archive:entry"); the physical file is the one on disk.
 */
public class ZLFile {
    private final String myPath;
    private final ZLFile myParent;

    public ZLFile(String path) {
        this(path, null);
    }

    public ZLFile(String entryName, ZLFile archive) {
        myPath = entryName;
        myParent = archive;
    }

    public String getPath() {
        return myParent != null ? myParent.getPath() + ":" + myPath : myPath;
    }

    public String getExtension() {
        final String name = new File(myPath).getName();
        final int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
    }

    public ZLFile getPhysicalFile() {
        return myParent != null ? myParent.getPhysicalFile() : this;
    }
}
