/*
 * Shows the current user's message list and lets the user clear every message at once. The list
 * comes from a per-user cache when one exists, or from paged POST requests to the server. onCreate
 * injects the views and fills the list, and it separately tells the server to mark messages as
 * read. Pull-to-refresh resets pageIndex to 1 and load-more increments it. getData then posts that
 * page: on success, page 1 clears the shared messages list and rewrites the cache, while later
 * pages append through refreshView. A static reference lets other code reach the live instance
 * through getInstance.
 */
package com.sh.tlzgh.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.index.MessageListAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.MessageListItem;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;
import com.sh.tlzgh.view.custom.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的消息
 */
@ContentView(R.layout.activity_my_message)
public class MyMessageActivity extends BaseActivity implements XRecyclerView.LoadingListener {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the finishing
	 * instance, so destroying an older instance does not drop a newer one.
	 */
	private static MyMessageActivity messageActivity;

	@ViewInject(R.id.title_include_back_layout)
	private RelativeLayout rlBack;
	@ViewInject(R.id.title_text)
	private TextView textTitle;
	@ViewInject(R.id.title_back_text)
	private TextView tvBack;
	@ViewInject(R.id.recycler_view)
	private XRecyclerView clv;
	@ViewInject(R.id.img_right)
	private ImageView imgRight;

	private MessageListAdapter listAdapter;
	/**
	 * Single list shared by refreshView, onClick and delData; refreshView always appends to it and
	 * passes this same list to the adapter, so it must be cleared before page 1 is loaded again.
	 */
	private List<MessageListItem> messages = new ArrayList<>();

	/**
	 * One-based page sent by getData; load-more raises it before the request, and the failure and
	 * I0005 paths lower it again so that page is not skipped, e.g. 3 becomes 4, then returns to 3.
	 */
	private int pageIndex = 1;
	private Context mContext;
	private PromptDialog promptDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		messageActivity=this;
		initView();
		resetMessageCount();
	}

	private void initView() {
		textTitle.setText("消息");
		tvBack.setText("我的");
		mContext = this;

		CommonUtils.setXRecyclerViewAttribute(mActivity, clv);
		clv.setLoadingListener(this);

		initMessageCache();
	}

	/**
	 * 初始化缓存中的消息内容
	 */
	private void initMessageCache() {
		// The cache key includes the uid, so each account reads only its own cached list; null
		// means nothing has been cached yet.
		String messageCache = aCache.getAsString("message_cache" + App.app.getUid());
		try {
			if (messageCache == null){
				// 从服务器获取数据
				getData();
			} else {
				refreshView(messageCache);
				// Cached items are shown at once, and the list is then put into its refreshing
				// state.
				clv.setRefreshing(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送网络请求获取消息列表
	 */
	private void getData() {
		RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Info/QueryMyMessage");
		params.addBodyParameter("uid", App.app.getUid());
		params.addBodyParameter("page", pageIndex + "");

		WebUtils.doPost(params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(String result) {

				if (mProgressHub.isShowing()){
					mProgressHub.dismiss();
				}
				try {
					JSONObject obj = new JSONObject(result);
					// I0001 means data was returned; only page 1 clears the list and replaces the
					// cache, so the cache holds just the first page.
					if ("I0001".equals(obj.optString("return_code"))){
						if (pageIndex == 1){
							messages.clear();
							aCache.put("message_cache"+App.app.getUid(), obj.opt("messages").toString());
						}
						refreshView(obj.opt("messages").toString());
					} else if ("I0005".equals(obj.optString("return_code"))) {
						// 已经加载全部
						if (pageIndex > 1){
							pageIndex--;
						}
						Toast.makeText(mActivity, "已加载全部!", Toast.LENGTH_SHORT).show();
					} else {
						// 请求失败
						if (pageIndex > 1){
							pageIndex--;
						}
						Toast.makeText(mActivity, obj.optString("return_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable ex, boolean isOnCallback) {
				showToast("网络异常，请重试！",false);
				if (pageIndex > 1){
					pageIndex--;
				}
				if (mProgressHub.isShowing()){
					mProgressHub.dismiss();
				}
			}
		});
	}

	/**
	 * 刷新视图数据
	 * @param arrayData
	 * @throws JSONException
	 */
	private void refreshView(String arrayData) throws JSONException {
		// Parses the JSON array text and appends it; the adapter is created on the first call, and
		// later calls reuse it and notify it of the change.
		List<MessageListItem> items = MessageListItem.getListFromJson(arrayData);
		messages.addAll(items);
		if (listAdapter == null){
			listAdapter = new MessageListAdapter(mActivity,messages);
			clv.setAdapter(listAdapter);
		} else {
			listAdapter.setMessageListItems(messages);
			listAdapter.notifyDataSetChanged();
		}
	}

	@Event({R.id.title_back_layout, R.id.img_right})
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.img_right:
			// Stopping on an empty list also keeps delData from ever building an id string with no
			// codes.
			if (messages.size() == 0){
				Toast.makeText(mContext, "没有消息", Toast.LENGTH_SHORT).show();
				return;
			}
			promptDialog = CommonUtils.createDialog(mContext, "提示", "是否一键清空?",
					new PromptDialog.OnClickListener() {

						@Override
						public void onClick(Dialog dialog, int which) {
							dialog.dismiss();
							delData();
						}
					}
					, new PromptDialog.OnClickListener() {

						@Override
						public void onClick(Dialog dialog, int which) {
							dialog.dismiss();
						}
					});
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs after a 1500 ms delay on mHandler; resetting to page 1 makes getData
				// replace the list rather than append to it.
				pageIndex = 1;
				getData();
				clv.refreshComplete();
			}
		}, 1500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex ++;
				getData();
				clv.loadMoreComplete();
			}
		}, 1500);
	}
	/**
	 * 清空消息列表
	 */
	private void delData() {
		mProgressHub.show();
		String code="";
		RequestParams params=new RequestParams("http://203.0.113.10:6789/api/Info/DelMyMessage");
		params.addBodyParameter("uid", App.app.getUid());
		if (messages.size()!=0) {
			// Joins every message code with a trailing comma that substring then drops, e.g. codes
			// 5 and 9 give "5,9," and send "5,9"; onClick ensures at least one code.
			for (int i = 0; i <messages.size(); i++) {
				code+=messages.get(i).getCode()+",";
			}
		}
		params.addBodyParameter("id",code.substring(0,code.length()-1));
		WebUtils.doPost(params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(String result) {
				if (mProgressHub.isShowing())
				{
					mProgressHub.dismiss();
				}
				try {
					JSONObject obj=new JSONObject(result);
					String code=obj.optString("return_code");
					if ("I0001".equals(code)) {
						Toast.makeText(mActivity, obj.optString("return_msg"), Toast.LENGTH_SHORT).show();
						// On success the user's cache entry is removed and the shared list
						// emptied, so the next open fetches from the server.
						aCache.remove("message_cache"+App.app.getUid());
						messages.clear();
						listAdapter.notifyDataSetChanged();
					}else {
						Toast.makeText(mActivity, obj.optString("return_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable ex, boolean isOnCallback) {
				showToast("网络异常，请重试！",false);
				if (mProgressHub.isShowing())
				{
					mProgressHub.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageActivity == this) {
			messageActivity = null;
		}
	}

	public static MyMessageActivity getInstance(){
		return messageActivity;
	}

	/**
	 * 重置未读消息数量
	 */
	public void resetMessageCount() {
		RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Info/setmessagestatus");
		params.addBodyParameter("uid", App.app.getUid());
		// Posts status 1 for the current user; the result is only logged and never changes the
		// screen.
		params.addBodyParameter("status", "1");
		WebUtils.doPost(params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					String code = obj.optString("return_code");
					if ("I0001".equals(code)){
						Log.e("MyMessageActivity-->", "重置未读消息数量成功!");
					} else {
						Log.e("MyMessageActivity-->", "重置未读消息数量失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable ex, boolean isOnCallback) {
				Log.e("MyMessageActivity-->", "重置未读消息数量失败!");
			}
		});
	}
}
