/*
 * Lists the proposals for one code, loading from the cache first and then the network, and offers
 * a local text search. initData at once shows the list cached under taxDetailInfos plus the
 * intent's code and refreshes it without a progress indicator; with no cache it fetches with one.
 * A successful reply replaces models, the full list, and saves it back to the cache. totalModel is
 * the list handed to the adapter and holds either all of models or the search matches;
 * pull-to-refresh and load-more only stop their indicators.
 */
package com.sh.tlzgh.activity.fourCore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.fourCore.TiAnXiangChildAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.TiAnListItemModel;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ti_an_xiang_child)
public class TiAnXiangChildActivity extends BaseActivity implements
		XRecyclerView.LoadingListener {
	private TiAnXiangChildAdapter adapter;
	@ViewInject(R.id.title_back_text)
	private TextView titleBackText;
	@ViewInject(R.id.title_text)
	private TextView titleTv;
	@ViewInject(R.id.ti_an_child_clv)
	private XRecyclerView clv;
	/**
	 * The full result set from cache or server; it stays null until one of them supplies it, and
	 * while null, search does nothing.
	 */
	private ArrayList<TiAnListItemModel> models;
	/**
	 * Scratch list of matches, copied into totalModel by doSearch.
	 */
	private ArrayList<TiAnListItemModel> searchModels = new ArrayList<TiAnListItemModel>();
	private ArrayList<TiAnListItemModel> totalModel = new ArrayList<TiAnListItemModel>();
	@ViewInject(R.id.tax_search_et)
	private EditText tax_search_et;
	@ViewInject(R.id.search_text)
	private TextView search_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
	}

	private void initView() {
		titleBackText.setText("提案箱");
		titleTv.setText("提案征集");
		initData();
		CommonUtils.setXRecyclerViewAttribute(mActivity, clv);
		clv.setLoadingListener(this);
	}

	public void requestData(final boolean showProgress) {
		// totalModel is emptied when the request starts and refilled only after a successful,
		// well-formed reply.
		totalModel.clear();
		if (showProgress) {
			mProgressHub.show();
		}
		String url = WebUtils.getRequestUrl("Proposal/ProposalDetailList");
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("code", getIntent().getStringExtra("code"));
		WebUtils.doPost(params, new IOAuthCallBack() {

			@Override
			public void onFailure(Throwable ex, boolean isOnCallback) {
				showToast("网络异常", false);
				if (showProgress) {
					mProgressHub.dismiss();
				}
			}

			@Override
			public void getIOAuthCallBack(String result) {
				try {
					if (showProgress) {
						mProgressHub.dismiss();
					}
					JSONObject obj = new JSONObject(result);
					// get throws when return_code is absent; the catch only prints the trace, and
					// the progress indicator has already been dismissed.
					if (obj.get("return_code").equals("I0001")) {
						JSONArray array = obj.getJSONArray("result");
						ArrayList<TiAnListItemModel> list = getData(array);
						// getData returns null if any item lacks one of its ten required fields,
						// so one bad item discards the whole reply.
						if (list == null) {
							showToast("数据异常", false);
							return;
						}
						models = list;
						totalModel.addAll(models);
						notifyAdapter();
						// Saved under the same key initData reads, so the next visit shows this
						// list before its own request finishes.
						aCache.put("taxDetailInfos"
								+ getIntent().getStringExtra("code"), models);
					} else {
						showToast(obj.getString("return_msg"), false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		models = (ArrayList<TiAnListItemModel>) aCache
				.getAsObject("taxDetailInfos"
						+ getIntent().getStringExtra("code"));
		if (models == null) {
			requestData(true);
			return;
		}
		totalModel.clear();
		totalModel.addAll(models);
		notifyAdapter();
		// Cached rows are already on screen, so this refresh runs without the progress indicator.
		requestData(false);
	}

	public void notifyAdapter() {
		// The adapter is built once around totalModel; later calls pass it again and notify.
		if (adapter == null) {
			adapter = new TiAnXiangChildAdapter(totalModel, mActivity);
			clv.setAdapter(adapter);
		} else {
			adapter.setModels(totalModel);
			adapter.notifyDataSetChanged();
		}
	}

	private ArrayList<TiAnListItemModel> getData(JSONArray array) {
		ArrayList<TiAnListItemModel> list = new ArrayList<TiAnListItemModel>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				TiAnListItemModel model = new TiAnListItemModel();
				model.setTitle(object.getString("title"));
				model.setCreatetime(object.getString("createtime"));
				model.setUnit(object.getString("Unit"));
				model.setName(object.getString("Name"));
				model.setCaseset(object.getString("caseset"));
				model.setMaindep(object.getString("maindep"));
				model.setReason(object.getString("reason"));
				model.setSolution(object.getString("solution"));
				model.setSubdep(object.getString("subdep"));
				model.setHanding(object.getString("handing"));
				list.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return list;
	}

	@Event({ R.id.title_back_layout, R.id.search_text })
	private void myClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.search_text:
			doSearch();
			break;

		default:
			break;
		}
	}

	private void doSearch() {
		if (models == null) {
			return;
		}
		String search = tax_search_et.getText().toString();
		// Empty text, or no loaded items, restores the full list.
		if (TextUtils.isEmpty(search) || models.size() <= 0) {
			totalModel.clear();
			totalModel.addAll(models);
			notifyAdapter();
			return;
		}

		searchModels.clear();
		totalModel.clear();
		for (TiAnListItemModel item : models) {
			// Matching is a case-sensitive substring test on title, name or unit; a search of "ab"
			// keeps an item titled "xaby".
			if (item.getTitle().contains(search)
					|| item.getName().contains(search)
					|| item.getUnit().contains(search)) {
				searchModels.add(item);
			}
		}
		totalModel.addAll(searchModels);
		notifyAdapter();
	}

	@Override
	public void onRefresh() {
		// Only stops the indicator after one second; no data is reloaded.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				clv.refreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				clv.loadMoreComplete();
			}
		}, 1000);

	}

}
