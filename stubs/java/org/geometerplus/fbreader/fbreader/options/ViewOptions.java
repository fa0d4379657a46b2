package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): how the book is shown: the
 * colour profile by name and the text styles.
 */
public class ViewOptions {
    public final ZLStringOption ColorProfileName = new ZLStringOption(ColorProfile.DAY);
    private final Map<String, ColorProfile> myProfiles = new HashMap<String, ColorProfile>();
    private final ZLTextStyleCollection myStyles;

    public ViewOptions(ZLTextStyleCollection styles) {
        myStyles = styles;
    }

    public ColorProfile getColorProfile() {
        final String name = ColorProfileName.getValue();
        ColorProfile profile = myProfiles.get(name);
        if (profile == null) {
            profile = new ColorProfile(name);
            myProfiles.put(name, profile);
        }
        return profile;
    }

    public ZLTextStyleCollection getTextStyleCollection() {
        return myStyles;
    }
}
