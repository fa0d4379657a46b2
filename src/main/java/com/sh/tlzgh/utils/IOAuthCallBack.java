/*
 * Callback pair for a request: raw response text, or the failure.
 */
package com.sh.tlzgh.utils;

public interface IOAuthCallBack {
	void getIOAuthCallBack(String data);

	void onFailure(Throwable ex, boolean isOnCallback);
}
