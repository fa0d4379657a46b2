/*
 * Empty subclass whose behavior all comes from WBShareCallBackActivity.
 */
package com.sh.tlzgh;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
