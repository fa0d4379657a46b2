package org.geometerplus.zlibrary.core.util;

/**
 * Stand-in for the FBReader engine (not rebuilt): where the reader keeps its files.
 */
public interface SystemInfo {
    String tempDirectory();

    String networkCacheDirectory();
}
