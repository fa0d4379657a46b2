/*
 * Handles the result of the storage permission request made from the upgrade dialog. When the
 * request is granted, it starts the APK download through the activity, using the download URL from
 * the version check response. When it is refused, it shows a short toast. Subscription, error and
 * completion events are ignored.
 */
package com.sh.tlzgh.frame;

import android.widget.Toast;

import com.sh.tlzgh.data.model.response.VersionCheckResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DownloadPermissionObserver implements Observer<Boolean> {

	final MainActivity activity;
	final VersionCheckResponse response;

	DownloadPermissionObserver(MainActivity activity, VersionCheckResponse response) {
		this.activity = activity;
		this.response = response;
	}

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Boolean aBoolean) {
        if (aBoolean) {
        	activity.downloadNewestApk(response.result.download_url);
        } else {
            Toast.makeText(activity, "没有文件读写权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
