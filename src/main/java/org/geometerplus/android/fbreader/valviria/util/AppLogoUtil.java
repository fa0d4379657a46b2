/*
 * Sets the image view to this package's own launcher icon, looked up through the PackageManager by
 * the context's package name.
 */
package org.geometerplus.android.fbreader.valviria.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows the host app's icon as the library's logo.
 */
public class AppLogoUtil {
    public static void setLogoToImageView(Context context, ImageView imageView) {
        try {
            PackageManager pm = context.getPackageManager();
            Drawable icon = pm.getApplicationIcon(context.getPackageName());
            imageView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package's own name is not found, the view is cleared rather than left showing
            // an older image.
            imageView.setImageDrawable(null);
        }
    }
}
