/*
 * Returns the login_icon mipmap whatever pathResType is passed.
 */
package com.telteza;

import com.sh.tlzgh.R;

public class ShowMapResUtils {
    public static int backShowSiteIconRes(String pathResType) {
        return R.mipmap.login_icon;
    }

}
