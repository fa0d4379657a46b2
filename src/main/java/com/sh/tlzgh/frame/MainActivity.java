/*
 * Hosts the app's four main pages in a pager that cannot be swiped and is driven by a custom tab
 * bar. On creation it starts several independent background requests: a server availability check,
 * a URL refresh that may open a birthday page at most once a year, a column latest-time fetch and
 * a version check. Their results arrive on the main thread and feed dialogs, caches or the
 * application object. An upgrade runs as a chain: the version dialog, a storage permission request
 * through DownloadPermissionObserver, then downloadNewestApk, which saves the APK with a progress
 * dialog and hands it to the installer. EventBus events and activity results choose the shown page
 * or force a new login.
 */
package com.sh.tlzgh.frame;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.AppUrlsResponse;
import com.sh.tlzgh.data.model.response.ColumnLatestTimeResponse;
import com.sh.tlzgh.data.model.response.VersionCheckResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.dialog.AgreementDialog;
import com.sh.tlzgh.frame.fragment.AppNewHomeFragment;
import com.sh.tlzgh.frame.fragment.EyeFragment;
import com.sh.tlzgh.frame.fragment.MineFragment;
import com.sh.tlzgh.frame.fragment.ToolFragment;
import com.sh.tlzgh.login.LoginActivity;
import com.sh.tlzgh.model.EventType;
import com.sh.tlzgh.module.integral.MyIntegralActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AppPushMessageUtils;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.ColumnDotUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.MyConstant;
import com.sh.tlzgh.util.MyPagerAdapter;
import com.sh.tlzgh.util.MyUtils;
import com.sh.tlzgh.util.RootUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.sh.tlzgh.util.UMStatisticsUtils;
import com.sh.tlzgh.view.NoAnimationViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

	@BindView(R.id.indicator)
	MagicIndicator indicator;
	@BindView(R.id.vp)
	NoAnimationViewPager vp;

	/**
	 * Position i of titles, normalRes, selectRes and fragmentList all describe the same tab, so
	 * these four must stay in the same order.
	 */
	private String[] titles = { "首页", "积分", "基层之窗", "我的"};
	private int[] normalRes = { R.mipmap.tabbar1_default, R.mipmap.tabbar2_default, R.mipmap.tabbar3_default, R.mipmap.tabbar4_default };
	private int[] selectRes = { R.mipmap.tabbar1_select, R.mipmap.tabbar2_select, R.mipmap.tabbar3_select, R.mipmap.tabbar4_select };
	/**
	 * Built in initIndicator. onActivityResult indexes it with the pager's current item, so it
	 * must stay in pager order.
	 */
	private ArrayList<BaseFragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The four network calls in onCreate are independent: none waits for another, and each
		// callback runs later on the main thread.
		checkServerEnable();
		EventBus.getDefault().register(this);
		// Kept so that showNewVersionDialog can ask for storage access later.
		rxPermissions = new RxPermissions(this);
		refreshUrls();
		getColumnLatestNewsTime();

		setContentView(R.layout.activity_main);
		setFillWindow();
		// Must follow setContentView so the bound indicator and pager exist before initIndicator
		// uses them.
		ButterKnife.bind(this);

		initIndicator();
		checkVersion();

		if (RootUtils.isRootSystem()) {
			ToastUtils.showShort("当前手机已经获取超级权限，请注意保护账户安全");
		}
		// Posted on the pager so the Wi-Fi warning appears two seconds after creation, apart from
		// the rooted-device toast shown just before it.
		vp.postDelayed(() -> {
			if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
				ToastUtils.showShort("您当前网络为WIFI环境，请确保使用安全");
			}
		}, 2000);

		initMessage();
	}

	/**
	 * Handles a push message stored under push_info, if there is one. The message key is removed
	 * before handling so a later launch does not replay it, while push_title is left in place.
	 */
	private void initMessage() {
		String msg = SharedPreferencesManager.get(baseContext, "push_info", "");
		if (!TextUtils.isEmpty(msg)) {
			String title = SharedPreferencesManager.get(baseContext, "push_title", "");
			SharedPreferencesManager.remove(baseContext, "push_info");
			AppPushMessageUtils.handlerMessage(baseContext, msg, title);
		}
	}

	private void initIndicator() {
		// The order of these adds sets the page order and must match titles, normalRes and
		// selectRes.
		fragmentList = new ArrayList<>();
		fragmentList.add(new AppNewHomeFragment());
		fragmentList.add(new ToolFragment());
		fragmentList.add(new EyeFragment());
		fragmentList.add(new MineFragment());
		indicator.setBackgroundColor(Color.WHITE);

		// With swiping off, pages change only through tab clicks, EventBus events and activity
		// results.
		vp.setCanSwipe(false);
		vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));
		// A limit equal to the page count keeps all four fragments alive, so switching tabs does
		// not rebuild them.
		vp.setOffscreenPageLimit(fragmentList.size());

		CommonNavigator commonNavigator = new CommonNavigator(this);
		// Adjust mode spreads the tabs evenly across the indicator's width.
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return fragmentList.size();
			}

			@Override
			public IPagerTitleView getTitleView(final Context context, final int index) {
				CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
				// Each tab inflates its own layout, and the listener below captures that tab's
				// TextView so a selection change restyles only that tab.
				View top_tab_layout = LayoutInflater.from(context).inflate(R.layout.layout_main_tab, null);
				final TextView tabTv = top_tab_layout.findViewById(R.id.tab_tv);
				tabTv.setText(titles[index]);
				simplePagerTitleView.setContentView(top_tab_layout);
				simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
					@Override
					public void onSelected(final int index, int totalCount) {
						// A selected tab gets the highlight colour and its icon from selectRes,
						// and the deselected branch mirrors this with normalRes. Both updates are
						// posted to the text view's queue instead of being applied inline.
						tabTv.post(new Runnable() {
							@Override
							public void run() {
								tabTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff5b5b));
								tabTv.setCompoundDrawables(null, MyUtils.INSTANCE.getResDrawable(context, selectRes[index]), null, null);
							}
						});
					}

					@Override
					public void onDeselected(final int index, int totalCount) {
						tabTv.post(new Runnable() {
							@Override
							public void run() {
								tabTv.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
								tabTv.setCompoundDrawables(null, MyUtils.INSTANCE.getResDrawable(context, normalRes[index]), null, null);
							}
						});
					}

					@Override
					public void onEnter(int i, int i1, float v, boolean b) {

					}

					@Override
					public void onLeave(int i, int i1, float v, boolean b) {

					}
				});

				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tab 1 never becomes the current page: clicking it opens
						// MyIntegralActivity for a result and records an analytics event. Every
						// other tab switches pages without animation.
						if (index == 1) {
							startActivityForResult(new Intent(baseContext, MyIntegralActivity.class), AppConfig.START_CODE);
							UMStatisticsUtils.statisticEvent(baseContext, "click_xxyh");
						} else {
							vp.setCurrentItem(index, false);
						}
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				// No indicator line is drawn, so the selected tab shows only through its text
				// colour and icon.
				return null;
			}
		});

		indicator.setNavigator(commonNavigator);
		// This binding makes the tab bar follow the pager, so setCurrentItem calls from code also
		// restyle the tabs.
		ViewPagerHelper.bind(indicator, vp);
	}

	/**
	 * Fetches the app's configured URLs using the user id. Only return code 2000 counts as
	 * success, and failures are only logged.
	 */
	private void refreshUrls() {
		RetrofitUtils.getInstance()
				.getApiService()
				.getAppUrls(GetRequestTemplate.getCommonParamsOnlyUid())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<AppUrlsResponse>() {
					@Override
					public void accept(AppUrlsResponse response) throws Exception {
						CommonUtils.checkCode(response);
						if (response.return_code == 2000) {
							// Caching comes first because tryToBirthdayPage reads its URL back
							// through AppUrlsUtils.
							AppUrlsUtils.cacheUrls(MainActivity.this, response);
							// the greeting's address is one of these links
							tryToBirthdayPage();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						Logger.e("appurls fetch fail with reason: " + throwable.getMessage());
					}
				});
	}

	/**
	 * Fetches each column's latest news time. On success it seeds ColumnDotUtils and stores the
	 * list on the App instance for later readers.
	 */
	private void getColumnLatestNewsTime() {
		RetrofitUtils.getInstance()
				.getApiService()
				.getColumnLatestTimeList(GetRequestTemplate.getCommonParamsOnlyUid())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ColumnLatestTimeResponse>() {
					@Override
					public void accept(ColumnLatestTimeResponse response) throws Exception {
						CommonUtils.checkCode(response);
						if (response.return_code == 2000) {
							ColumnDotUtils.initForFirstTime(MainActivity.this, response.result);
							App.getInstance().setColumnNewsTimeList(response.result);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						Logger.e("appurls fetch fail with reason: " + throwable.getMessage());
					}
				});
	}

	/**
	 * Runs only for member_type 0. The stored birthday with its dashes removed, for example
	 * YYYY-MM-DD becoming YYYYMMDD, matches when it ends with today's MMdd. The shown-flag key
	 * joins the uid and the current year, so the page opens at most once per user per calendar
	 * year.
	 */
	private void tryToBirthdayPage() {
		try {
			if (App.getInstance().getLoginInfo().member_type == 0) {
				String birthday = App.getInstance().getLoginInfo().birthday.replace("-", "");
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMdd", Locale.getDefault());
				String today = simpleDateFormat.format(new Date());

				String key = "has_show_birthday_" + App.getInstance().getLoginInfo().uid + Calendar.getInstance().get(Calendar.YEAR);
				boolean hasShow = !TextUtils.isEmpty(SharedPreferencesManager.get(this, key, ""));

				if (!hasShow && birthday.endsWith(today)) {
					TBSNewsWebViewerActivity.onlyOpenUrl(this, AppUrlsUtils.getBirthdayName(),
							AppUrlsUtils.getBirthdayUrl(this));
					SharedPreferencesManager.put(this, key, "done");
				}
			}
		} catch (Exception ignore) {
			// A missing login record or birthday throws inside the try and is caught here, so the
			// page simply does not open.
			ignore.printStackTrace();
		}
	}

	private RxPermissions rxPermissions;

	/**
	 * Any response with code 2000 opens the upgrade dialog, and no local version comparison is
	 * made here. The try catches errors raised while building the request, while request errors go
	 * to the second lambda.
	 */
	private void checkVersion() {
		try {
			RetrofitUtils.getInstance()
					.getApiService()
					.checkVersion(PostRequestTemplate.getVersionCheckParams())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(response -> {
						if (response.return_code == 2000) {
							showNewVersionDialog(response);
						}
					}, throwable -> Logger.e("check version fetch fail with reason: " + throwable.getMessage()));
		} catch (Exception e) {
			Logger.e("check version error: " + e.getMessage());
		}
	}

	private void showNewVersionDialog(final VersionCheckResponse response) {
		// The dialog cannot be cancelled with back or an outside tap, so the user must press one
		// of its buttons.
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("发现新版本")
				.setMessage(response.result.desc)
				.setPositiveButton("升级", (dialog, which) -> {
					dialog.dismiss();
					// Storage access is requested before the download, and
					// DownloadPermissionObserver calls downloadNewestApk only when the request is
					// granted.
					rxPermissions
							.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							.subscribe(new DownloadPermissionObserver(MainActivity.this, response));
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// For a forced update, declining closes this activity.
						if (response.result.is_forced) {
							MainActivity.this.finish();
						}
					}
				})
				.show();
	}

	/**
	 * An empty or null URL only shows a toast. Otherwise a progress dialog that cannot be
	 * cancelled is shown, and the file is saved to the first app-specific external Downloads
	 * directory. The file is named with the current time in milliseconds plus .apk, so each
	 * download gets a new file.
	 */
	final void downloadNewestApk(String url) {
		if (!TextUtils.isEmpty(url)) {
			final AlertDialog dialog = new AlertDialog.Builder(this)
					.setCancelable(false)
					.setView(R.layout.dialog_layout_download)
					.create();
			dialog.show();
			String path = ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_DOWNLOADS)[0].getAbsolutePath();
			OkGo.<File>get(url)
					.tag(this)
					.execute(new FileCallback(path, System.currentTimeMillis() + ".apk") {
						@Override
						public void onSuccess(Response<File> response) {
							// The dialog is dismissed before the downloaded file is handed to the
							// installer.
							dialog.dismiss();
							CommonUtils.installApk(MainActivity.this, response.body());
						}

						@Override
						public void downloadProgress(Progress progress) {
							TextView total_size = dialog.findViewById(R.id.total_size);
							TextView current_size = dialog.findViewById(R.id.current_size);
							ProgressBar progressBar = dialog.findViewById(R.id.progress);
							// The total size is written once, on the first callback that finds the
							// field empty, with a leading slash so it reads after the current
							// size.
							if (total_size != null && TextUtils.isEmpty(total_size.getText())) {
								String s = String.format(Locale.getDefault(), "/%s", CommonUtils.getBytesWithUnitString(progress.totalSize));
								total_size.setText(s);
							}
							if (current_size != null) {
								current_size.setText(CommonUtils.getBytesWithUnitString(progress.currentSize));
							}
							if (progressBar != null) {
								// The percentage is computed in double before the cast. For
								// example, 3 MB of 12 MB gives 0.25 * 100 = 25, whereas integer
								// division would give 0 until the download completes.
								progressBar.setProgress((int) (progress.currentSize * 1d / progress.totalSize * 100));
							}
						}

						@Override
						public void onError(Response<File> response) {
							// A download error is logged, shown as a toast and closes the dialog;
							// no retry is made.
							Logger.e(response.getException().getMessage());
							showToast("抱歉，下载失败");
							dialog.dismiss();
						}
					});
		} else {
			showToast("抱歉，当前下载链接为空");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus drops its reference to this
		// activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The subscription is sticky, so an EventType posted before this activity registered is still
	 * delivered. Only TO_INDEX acts, switching to the first page without animation.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void toIndex(EventType type) {
		if (type.getEventType() == MyConstant.TO_INDEX) {
			vp.setCurrentItem(0, false);
		}
	}

	/**
	 * Reads the raw response body, and anything other than exactly true opens AgreementDialog
	 * unless the activity is already finishing. Request errors are ignored.
	 */
	private void checkServerEnable () {
		RetrofitUtils.getInstance().getApiService().checkServerEnable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(body -> {
					if (!body.string().equals("true")) {
						if (!isFinishing()) {
							new AgreementDialog(this).show();
						}
					}
				}, throwable -> { });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode rather than requestCode, so any child activity that returns one
		// of these codes triggers the matching action.
		if (resultCode == AppConfig.BACK_REFRESH_UI_CODE) {
			// Refreshes only the fragment on the page currently shown.
			fragmentList.get(vp.getCurrentItem()).onRefreshUI(null);
		} else if (resultCode == AppConfig.JUMP_MAIN_INDEX) {
			if (data != null) {
				// A missing jumpIndex defaults to page 0, and setting the page already shown is
				// skipped.
				int index = data.getIntExtra("jumpIndex", 0);
				if (vp.getCurrentItem() != index) {
					vp.setCurrentItem(index, false);
				}
			}
		} else if (resultCode == AppConfig.AFTER_CHANGE_PHONE_CODE) {
			// After a phone change, the stored login info and phone are cleared before the login
			// screen opens with the mainToLogin marker.
			SharedPreferencesManager.put(this, "sp_key_login_info", "");
			SharedPreferencesManager.put(this, "sp_key_login_phone", "");

			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("toLoginTypeKey", "mainToLogin");
			startActivityForResult(intent, AppConfig.START_CODE);
		}
	}

}
