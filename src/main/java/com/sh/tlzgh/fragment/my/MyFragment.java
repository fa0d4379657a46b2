/*
 * Builds the personal page: the member's name and avatar, a message counter, and rows that each
 * open another screen. onCreateView caches the root view, detaches it from an old parent, injects
 * the views and takes the host as a MainActivity. It then fills the header and asks the host to
 * refresh the counter. onResume fills the header again, so changes to the member info held by
 * App.app show when the page returns to view. Every row tap goes through one onClick, which points
 * mIntent at a target activity and starts it.
 */
package com.sh.tlzgh.fragment.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.fourCore.WybfFlyzListActivity;
import com.sh.tlzgh.activity.fourCore.WyzsActivity;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.my.AdvicePostActivity;
import com.sh.tlzgh.activity.my.CollectActivity;
import com.sh.tlzgh.activity.my.MyAboutActivity;
import com.sh.tlzgh.activity.my.MyInformationActivity;
import com.sh.tlzgh.activity.my.MyMessageActivity;
import com.sh.tlzgh.activity.my.SettingActivity;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.view.RoundImageView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_fragment)
public class MyFragment extends BaseFragment{
	
	private Context mContext;
	private View MyView;
	@ViewInject(R.id.riv_touxiang)
	private RoundImageView touXiang;
	@ViewInject(R.id.iv_background)
	private ImageView imgBg;
	@ViewInject(R.id.tv_name)
	private TextView tvName;
	@ViewInject(R.id.my_message_count)
	private TextView messageCount;
	@ViewInject(R.id.rl_guanyu)
	private RelativeLayout rlAbout;
	@ViewInject(R.id.rl_yijian)
	private RelativeLayout rlAdvice;
	@ViewInject(R.id.user_ecard)
	private RelativeLayout rlEcard;
	@ViewInject(R.id.rl_bangzhu)
	private RelativeLayout rlHelp;
	@ViewInject(R.id.user_message)
	private RelativeLayout rlMessage;
	@ViewInject(R.id.title_setting)
	private RelativeLayout rlSetting;	
	
	private MainActivity mainActivity;
	private Intent mIntent = new Intent();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation happens only on the first call; the same view tree is returned afterwards.
		if(MyView == null){
			MyView = inflater.inflate(R.layout.activity_my_fragment, container, false);
			}
			// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) MyView.getParent();
		if (parent != null) {
			parent.removeView(MyView);
		}
		
		x.view().inject(this, MyView);
		mContext = getActivity();
		// The cast needs the host to be MainActivity; any other host throws ClassCastException
		// here.
		mainActivity = (MainActivity) getActivity();
		initView();
		
		// The host is handed the counter TextView so it can write the unread count into it.
		mainActivity.refreshMessageCount(2, messageCount, null);
		return MyView;
	}

	private void initView() {
		tvName.setText(App.app.getMemberInfo().getReal_name());
		// The avatar is loaded only when its address is non-empty; otherwise the image view keeps
		// whatever it already shows.
		if(!TextUtils.isEmpty(App.app.getMemberInfo().getAvtar())){
			x.image().bind(touXiang, App.app.getMemberInfo().getAvtar(),CommonUtils.userImageOptions);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initView();
	}
	
	/**
	 * rl_zs and rl_yz have no injected fields but are still bound here by id.
	 */
	@Event({R.id.title_setting,R.id.iv_background,R.id.rl_zs,  R.id.user_message,R.id.user_ecard,R.id.rl_yz,R.id.rl_yijian,R.id.rl_guanyu,R.id.rl_bangzhu})
	private void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_setting://设置
				mIntent.setClass(mContext, SettingActivity.class);
				startActivity(mIntent);
				break;
			case R.id.iv_background://个人信息
				mIntent.setClass(mContext, MyInformationActivity.class);
				startActivity(mIntent);
				break;
			case R.id.user_message://消息
				// The host's count is zeroed before the refresh, so the badge shows no unread
				// messages as the message list opens.
				mainActivity.messageCount = 0;
				mainActivity.refreshMessageCount(2, messageCount, null);
				mIntent.setClass(mContext, MyMessageActivity.class);
				startActivity(mIntent);
				break;
			case R.id.user_ecard://我的收藏
				mIntent.setClass(mContext, CollectActivity.class);
				startActivity(mIntent);
				break;
			case R.id.rl_zs:
				mIntent.setClass(mContext, WyzsActivity.class);
				mIntent.putExtra("ptype", "1");
				startActivity(mIntent);
				break;
			case R.id.rl_yz:
				mIntent.setClass(mContext, WybfFlyzListActivity.class);
				startActivity(mIntent);
				break;
			case R.id.rl_yijian:
				mIntent.setClass(mContext, AdvicePostActivity.class);
				startActivity(mIntent);
			break;
			case R.id.rl_guanyu:
				mIntent.setClass(mContext, MyAboutActivity.class);
				startActivity(mIntent);
			break;
			case R.id.rl_bangzhu:
				// The help screen gets its title and the address of the page to load as extras.
				mIntent.setClass(mContext, NewsActivity.class);
				mIntent.putExtra("title", "使用帮助");
				mIntent.putExtra("url","http://203.0.113.10:6789/?cateCode=98");
				startActivity(mIntent);
			break;
			default:
				break;
		}
	}

}
