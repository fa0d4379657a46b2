package org.geometerplus.zlibrary.core.filetypes;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the kinds of book file the reader
 * knows, here the app's own zdb (an EPUB zip).
 */
public class FileTypeCollection {
    public static final FileTypeCollection Instance = new FileTypeCollection();

    private final List<FileType> myTypes = new ArrayList<FileType>();

    private FileTypeCollection() {
        myTypes.add(new FileTypeZDB());
    }

    /** The first kind that takes the file, or null. */
    public FileType typeForFile(ZLFile file) {
        for (FileType type : myTypes) {
            if (type.acceptsFile(file)) {
                return type;
            }
        }
        return null;
    }
}
