/*
 * Empty subclass of JPush's common service, adding no behaviour of its own.
 */
package com.sh.tlzgh;

import cn.jpush.android.service.JCommonService;

public class MyService extends JCommonService {
}
