/*
 * Dialogs report a button's fixed key and optional data through this callback.
 */
package com.sh.tlzgh.dialog;

/**
 * dialog 操作返回
 */
public interface ToViewCallBack {
    void onCallBack(String entryType, Object data);
}
