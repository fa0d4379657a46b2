/*
 * Runs a keyword search for information items and shows the results in one list. Tapping the
 * search view logs an analytics event and posts the user id and search text. The callback clears
 * the shared modelList, then initListData refills it and creates the adapter on first use or
 * refreshes it afterwards. Pull-to-refresh and load-more are switched off, so each search shows a
 * single reply.
 */
package com.sh.tlzgh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.ListRecyclerAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.ListItemModel;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_information_search)
public class InformationSearchActivity extends BaseActivity {
	@ViewInject(R.id.search_content)
	TextView searchContent;
	@ViewInject(R.id.search_list_view)
	XRecyclerView xRecyclerView;
	@ViewInject(R.id.head_img_back_no_horizontal_scrollview)
	ImageView backImg;
	private ListRecyclerAdapter adapter;
	private int page = 1;
	private List<ListItemModel> modelList = new ArrayList<ListItemModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
	}

	private void initView() {
		CommonUtils.setXRecyclerViewAttribute(mActivity, xRecyclerView);
		xRecyclerView.setPullRefreshEnabled(false);
		xRecyclerView.setLoadingMoreEnabled(false);
	}

	// 获取搜索数据
	private void getSearchData() {
		// Blank input only shows a toast; no request is sent and the previous results stay.
		if (TextUtils.isEmpty(searchContent.getText().toString())) {
			showToast("请输入搜索内容!", false);
		} else {
			mProgressHub.show();
			RequestParams params = new RequestParams("http://203.0.113.10:6789/api/info/querylist");
			params.addBodyParameter("uid", App.app.getUid());
			params.addBodyParameter("search_word", searchContent.getText()
					.toString());
			WebUtils.doPost(params, new IOAuthCallBack() {

				@Override
				public void onFailure(Throwable ex, boolean isOnCallback) {
					showToast("网络异常，请重试!", false);
					mProgressHub.dismiss();
				}

				@Override
				public void getIOAuthCallBack(String result) {
					mProgressHub.dismiss();
					// Clearing and notifying before parsing means the old results are gone after
					// any reply, even one with an error code or bad JSON.
					modelList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					JSONObject obj;
					try {
						obj = new JSONObject(result);
						String return_code = obj.optString("return_code");
						// I0001 carries items under list; I0005 gets the same all-loaded message
						// that initListData shows for an empty list.
						if ("I0001".equals(return_code)) {
							JSONArray listArray = obj.optJSONArray("list");
							initListData(listArray);
						} else if ("I0005".equals(return_code)) {
							showToast("已加载全部", false);
						} else {
							showToast(obj.optString("return_msg"), false);

							LogUtil.e(obj.optString("return_msg")
									+ "------------------>>>>>>");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("网络异常，请重试!", false);
					}
				}
			});
		}
	}

	// 数据解析
	private void initListData(JSONArray listArray) throws JSONException {
		// A missing list array leaves the list empty and shows no toast.
		if (listArray != null) {
			List<ListItemModel> fromJson = ListItemModel
					.getListFromJson(listArray.toString());
			if (fromJson == null || fromJson.size() == 0) {
				showToast("已加载全部", false);
			} else {
				// modelList was cleared in the callback, so after addAll it holds exactly this
				// reply's items.
				modelList.addAll(fromJson);
				if (adapter == null) {
					// Created once around the shared modelList; later searches reuse it and only
					// reset its models.
					adapter = new ListRecyclerAdapter(modelList, mActivity, "");
					xRecyclerView.setAdapter(adapter);
				} else {
					adapter.setModels(modelList);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Event({ R.id.head_img_back_no_horizontal_scrollview, R.id.tv })
	private void myClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.tv:
			MobclickAgent.onEvent(this, "click_search");
			getSearchData();
			break;
		}
	}

}
