package org.geometerplus.android.fbreader.zhidu.util;

/**
 * The reader's server calls and settings helpers under the package name the zhidu screens
 * import: the same static methods as valviria's Util, which holds them.
 */
public class Util extends org.geometerplus.android.fbreader.valviria.util.Util {
}
