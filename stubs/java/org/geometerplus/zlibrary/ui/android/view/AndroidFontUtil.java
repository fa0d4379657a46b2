package org.geometerplus.zlibrary.ui.android.view;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the font families the reader can
 * use: the system's generic families and those of the font files in /system/fonts.
 */
public final class AndroidFontUtil {
    public static void fillFamiliesList(List<String> families) {
        final TreeSet<String> names = new TreeSet<String>();
        names.add("Droid Sans");
        names.add("Droid Serif");
        names.add("Droid Mono");
        final File[] files = new File("/system/fonts").listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                final String lower = name.toLowerCase(Locale.ENGLISH);
                if (!lower.endsWith(".ttf") && !lower.endsWith(".otf")) {
                    continue;
                }
                name = name.substring(0, name.length() - 4);
                final int dash = name.indexOf('-');
                if (dash > 0) {
                    name = name.substring(0, dash);
                }
                names.add(name);
            }
        }
        families.addAll(names);
    }
}
