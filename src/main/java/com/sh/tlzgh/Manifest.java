package com.sh.tlzgh;

/**
 * Holds the custom permission name JPush requires for replying to push messages.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission required to reply push message when using JPush.
     */
    public static final String JPUSH_MESSAGE = "com.sh.tlzgh.permission.JPUSH_MESSAGE";
  }
}
