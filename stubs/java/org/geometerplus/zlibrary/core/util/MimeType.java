package org.geometerplus.zlibrary.core.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a file's media type.
 */
public final class MimeType {
    /**
     * Only these fixed types exist here, with no get() that makes a type from any name as the
     * engine's MimeType has.
     */
    public static final MimeType APP_EPUB_ZIP = new MimeType("application/epub+zip");
    public static final MimeType APP_ZIP = new MimeType("application/zip");
    public static final MimeType NULL = new MimeType(null);
    public static final List<MimeType> TYPES_EPUB =
            Collections.unmodifiableList(Arrays.asList(APP_EPUB_ZIP));

    public final String Name;

    private MimeType(String name) {
        Name = name;
    }

    @Override
    public String toString() {
        return Name == null ? "" : Name;
    }
}
