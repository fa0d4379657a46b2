/*
 * Shows three category rows that each open the same child list screen with a different type code
 * and column name. onCreateView caches the root view, detaches it from any earlier parent and
 * injects the annotated views. The annotation on onClick wires the row clicks.
 */
package com.sh.tlzgh.fragment.tenCore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.tenCore.HlsWyyChildListActivity;
import com.sh.tlzgh.base.BaseFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HlsWyyFragment extends BaseFragment {

	@ViewInject(R.id.rl_wx)
	private RelativeLayout rlZs;
	@ViewInject(R.id.rl_sh)
	private RelativeLayout rlSh;
	@ViewInject(R.id.rl_sy)
	private RelativeLayout rlSy;
	@ViewInject(R.id.drx_bottom_layout)
	private LinearLayout bottomLayout;
	private View hlsWyyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created once and reused, so later calls skip inflation.
		if(hlsWyyView == null){
			hlsWyyView = inflater.inflate(R.layout.hls_wyy_fragment_layout, container, false);
			}
			// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) hlsWyyView.getParent();
		if (parent != null) {
			parent.removeView(hlsWyyView);
		}
		
		x.view().inject(this, hlsWyyView);
		return hlsWyyView;
	}
	
	@Event({R.id.rl_wx,R.id.rl_sh,R.id.rl_sy})
	private void onClick(View view) {
		// A fresh Intent is built on each tap, so extras from an earlier tap never carry over.
		Intent intent = new Intent(mActivity,HlsWyyChildListActivity.class);
		switch (view.getId()) {
			case R.id.rl_wx:
				intent.putExtra("type", "060101");
				intent.putExtra("columnName", "文章佳作");
				break;
			case R.id.rl_sh:
				intent.putExtra("type", "060102");
				intent.putExtra("columnName", "书画精品");
				break;
			case R.id.rl_sy:
				intent.putExtra("type", "060103");
				intent.putExtra("columnName", "摄影艺术");
				break;
			default:
				break;
		}
		// The launch sits after the switch, so each bound row starts the activity once, with the
		// extras its case set.
		startActivity(intent);
	}

}
