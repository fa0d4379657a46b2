/*
 * Shows the review steps of a submitted help request as a list and, for some function codes,
 * offers a button to start a new application. The intent supplies code, jsonData and
 * isCheckStatus. When isCheckStatus is true (the default), the passed jsonData is parsed directly;
 * otherwise the detail is fetched from the server with the user id and code. Both paths end in
 * getData, which parses an EnrollmentStatus, toggles the commit button and fills the adapter, and
 * pull-to-refresh repeats the server fetch after a one-second delay.
 */
package com.sh.tlzgh.activity.fourCore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.tenCore.JoinApplicationStatusListAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.AuditStatusInfo;
import com.sh.tlzgh.model.EnrollmentStatus;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我要帮扶提交之后二级列表状态显示的界面
 */
@ContentView(R.layout.activity_join_application_status)
public class JoinApplicationStatusActivity extends BaseActivity implements
		XRecyclerView.LoadingListener {
	@ViewInject(R.id.title_back_text)
	private TextView backText;

	@ViewInject(R.id.title_text)
	private TextView titleText;
	@ViewInject(R.id.status_select)
	private XRecyclerView xRecyclerView;
	@ViewInject(R.id.btn_commit)
	private Button btnCommit;

	private EnrollmentStatus status;
	private String code = "";
	private List<AuditStatusInfo> infoList;
	private JoinApplicationStatusListAdapter statusAdapter;
	private boolean isCheckStatus = true;
	private String jsonData;
	private Intent bdIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		bdIntent = getIntent();
		code = bdIntent.getStringExtra("code");
		jsonData = bdIntent.getStringExtra("jsonData");
		initView();
	}

	private void initView() {
		isCheckStatus = getIntent().getBooleanExtra("isCheckStatus", true);
		backText.setText("我要帮扶");
		titleText.setText("法律援助");
		// Hidden until getData finds a status that allows resubmission; nothing hides it again
		// afterwards.
		btnCommit.setVisibility(View.GONE);
		CommonUtils.setXRecyclerViewAttribute(mActivity, xRecyclerView);
		xRecyclerView.setLoadingListener(this);
		if (isCheckStatus) {
			getData(jsonData);
		} else {
			getRefreshData();
		}
	}


	// 解析状态数据并刷新列表
	private void getData(String jsonData) {
		try {
			status = EnrollmentStatus.getObjectFromJson(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If parsing throws, status keeps its earlier value; on the first call that is null, so
		// the method returns without touching the list.
		if (status == null) {
			return;
		}
		infoList = status.getStatusList();
		 // Codes 02 and 05 both show the button when the overall status is non-zero, e.g. code 02
		 // with status 1; any other code keeps it hidden.
		 if ("02".equals(code)) { //设置提交按钮的显示
			if (status.getStatus() != 0) {
				btnCommit.setVisibility(View.VISIBLE);
			}
		} else if ("05".equals(code)) {
			if (status.getStatus() != 0) {
				btnCommit.setVisibility(View.VISIBLE);
			}
		}
		// Created on the first successful parse; later calls swap the items and notify.
		if (statusAdapter == null) {
			statusAdapter = new JoinApplicationStatusListAdapter(mActivity,
					infoList);
			xRecyclerView.setAdapter(statusAdapter);
		} else {
			statusAdapter.setItems(infoList);
			statusAdapter.notifyDataSetChanged();
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getRefreshData();
				// refreshComplete runs right after the request is sent, so the spinner stops
				// before the reply arrives.
				xRecyclerView.refreshComplete();
			}
		}, 1000);
	}

	// 请求状态详情数据
	private void getRefreshData() { //获取详情数据接口url
		RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Ask/LawQueryDetail");
		params.addBodyParameter("uid", App.app.getUid());
		params.addBodyParameter("function_code", code);
		WebUtils.doPost(params, new IOAuthCallBack() {

			@Override
			public void onFailure(Throwable ex, boolean isOnCallback) {
				showToast("网络异常，请重试！", false);
			}

			@Override
			public void getIOAuthCallBack(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String return_code = object.optString("return_code");
					if ("I0001".equals(return_code)) {
						// The whole reply object, not a sub-field, is handed to getData for
						// parsing.
						getData(object.toString());
					} else if ("I0005".equals(return_code)) {
						// I0005 closes the screen instead of showing an empty list.
						finish();
					} else {
						//获取状态失败
						showToast(object.optString("return_msg"), false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Event({ R.id.title_back_layout, R.id.btn_commit })
	private void myClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.btn_commit:
			Intent intent = new Intent(this,WybfFlyzActivity.class);
			startActivity(intent);
			// Finishing here means leaving WybfFlyzActivity does not return to this status screen.
			finish();
			break;
		}
	}

	/**
	 * Left empty: no further pages are requested.
	 */
	@Override
	public void onLoadMore() {

	}
}
