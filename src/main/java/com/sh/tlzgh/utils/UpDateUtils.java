/*
 * Checks the server for a newer app build, asks the user, downloads the package and hands it to
 * the system installer. update posts the installed versionCode. Return code "I0004" means there is
 * no newer build, while "I0001" parses a VersionInfo and shows either the forced prompt or an
 * optional prompt with release notes. Accepting runs downloadApk, which saves the file in the apks
 * folder, shows progress in a dialog and checks that the package name and signatures match the
 * installed app. It then starts installation and ends the process.
 */
package com.sh.tlzgh.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sh.tlzgh.model.VersionInfo;
import com.sh.tlzgh.view.custom.ProgressHUD;
import com.sh.tlzgh.view.custom.PromptDialog;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpDateUtils {
	private Context context;
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private PromptDialog pd;
	private ProgressDialog pDialog;
	private ProgressHUD mProgressHUD;
	/**
	 * Set by a successful check, and read later by the dialogs and the download, which run only
	 * after it is set.
	 */
	private VersionInfo info = null;
	private boolean cancelUpdate = false;
	/**
	 * True for a check the user started: it shows the spinner and reports failure and up-to-date
	 * results. False keeps the check quiet unless an update is found.
	 */
	private Boolean showHUd;
	private Activity act;

	public UpDateUtils(Context context, Boolean showHUd) {
		this.context = context;
		this.showHUd = showHUd;
	}

	public void update() {
		getLatestVersion();
	}


	private void getLatestVersion() {
		if (showHUd) {
			mProgressHUD = ProgressHUD.show(context, "检测版本中...", true, true,
					null);
			mProgressHUD.show();
		}
		// Sent as a decimal string, so versionCode 12 is posted as "12"; if the package lookup
		// fails, "0" is sent.
		int versionCode = getVersionCode(context);
		final String versionNo = versionCode + "";
		RequestParams params = new RequestParams("http://203.0.113.1:6789/api/Version/Upgrade");
		params.addBodyParameter("var_type", "0");
		params.addBodyParameter("ver_no", versionNo);
		WebUtils.doPost(params, new IOAuthCallBack() {
			@Override
			public void onFailure(Throwable ex, boolean isOnCallback) {
				if (showHUd) {
					mProgressHUD.dismiss();
					Toast.makeText(context, "检测版本失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void getIOAuthCallBack(String data) {
				if (showHUd) {
					mProgressHUD.dismiss();
				}
				try {
					JSONObject obj = new JSONObject(data);
					// getString throws if return_code is missing, and that exception is caught and
					// printed below.
					if ("I0004".equals(obj
							.getString("return_code"))) {
						if (showHUd) {
							Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
						}
					} else if ("I0001".equals(obj
							.getString("return_code"))) {
						info = VersionInfo.getVersion(obj
								.getJSONObject("result"));
						// Only flag values "1" and "0" are handled; any other value shows no
						// dialog.
						if ("1".equals(info.getIs_forced())) {
							showProDialog();
						} else if ("0".equals(info.getIs_forced())) {
							showNoticeDialog(info.getInstruction());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获取当前版本号
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					"com.sh.tlzgh", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	

	private void showNoticeDialog(String versionDesc) {
		// Release notes use "##" as a line break, so "fix A##fix B" shows as two lines.
		String msg = "检测到有最新版,是否更新?\n" + versionDesc.replace("##", "\n");
		pd = CommonUtils.createDialog(context, "提示", msg, new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				downloadApk();
			}
		}, new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				if (pd != null) {
					pd.dismiss();
				}
				if(info.isForced()&&!showHUd){
					if(act!=null){
						act.finish();
					}
				}
			}
		});
		// Back and outside taps cannot close the prompt, so the user has to pick a button.
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}
	
	private void showProDialog() {
		String msg = "是否强制更新?";
		pd = CommonUtils.createDialog(context, "提示", msg, new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				downloadApk();
			}
		}, new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				System.exit(0);
			}
		});
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}
	private void downloadApk() {
		pDialog = new ProgressDialog(context);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setTitle("更新");
		// The bar is reset to 0 after it is shown, and onLoading then moves it to the percentage
		// done.
		pDialog.setProgress(100);
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		pDialog.setProgress(0);

		File file = new File(getCachePath(), System.currentTimeMillis()
				+ ".apk");

		RequestParams params = new RequestParams(info.getDownload_url());
		params.setSaveFilePath(file.getAbsolutePath());
		x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onSuccess(File result) {
				pDialog.cancel();
				// Unless the signatures match the installed app, the file is deleted and nothing
				// is installed.
				if (!hasSameSignature(result)) {
					result.delete();
					Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context, "下载更新成功", Toast.LENGTH_LONG).show();
				doInstall(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				pDialog.cancel();
				Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
				Toast.makeText(context, "开始下载更新", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// incrementProgressBy takes a delta, so the current value is subtracted: at 40 of
				// 200 bytes with progress 10, it adds 20 - 10 = 10.
				pDialog.incrementProgressBy((int) (current * 100 / total)
						- pDialog.getProgress());
			}
		});
	}

	

	public File getCachePath() {
		File file = CommonUtils.getFilePath(context);
		File newFile = new File(file, "apks");
		if (!newFile.exists())
			newFile.mkdirs();
		return newFile;
	}

	/**
	 * True only when the archive parses, has signatures and declares this app's package name, and
	 * its signature array equals the installed app's non-empty array element by element in order.
	 */
	private boolean hasSameSignature(File apkFile) {
		if (apkFile == null || !apkFile.exists()) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] current = installed.signatures;
			return current != null && current.length > 0
					&& Arrays.equals(current, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void doInstall(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is set because the stored context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		// Ends this app's process right after handing the file to the installer.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
