/*
 * Hosts the list of the user's works for one column, with a button to publish a new work. The
 * intent's type, columnName and ptype extras are copied into the arguments of a MyZpListFragment
 * that fills content_layout. The type extra is reused as the column number when the publish screen
 * is opened.
 */
package com.sh.tlzgh.activity.fourCore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.fragment.Wyzs.MyZpListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的作品列表
 */
@ContentView(R.layout.activity_my_zp_list)
public class MyZpListActivity extends BaseActivity {
	private String columnId = "";
	private String columnName = "";
	private String ptype = "";
	@ViewInject(R.id.title_back_text)
	private TextView titleBackText;
	@ViewInject(R.id.title_text)
	private TextView titleTv;
	@ViewInject(R.id.zp_add)
	private ImageView zpAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		ptype = getIntent().getStringExtra("ptype");
		initView();
	}

	//初始化界面
	private void initView() {
		columnId = getIntent().getStringExtra("type"); //获取栏目的id
		columnName = getIntent().getStringExtra("columnName"); //获取栏目的名称
		titleBackText.setText("我的作品");
		titleTv.setText(columnName);

		//初始化作品展示列表
		MyZpListFragment zpListFragment = new MyZpListFragment();
		Bundle bd = new Bundle();
		bd.putString("type", columnId);
		bd.putString("columnName", columnName);
		bd.putString("ptype", ptype);
		zpListFragment.setArguments(bd);
		// commitAllowingStateLoss lets the replace go through even after state has been saved, at
		// the cost that it may be lost on restore.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_layout, zpListFragment)
				.commitAllowingStateLoss();
	}

	@Event({ R.id.title_back_layout, R.id.zp_add })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.zp_add:
			//进入发表作品页面
			Intent intent = new Intent(this, WyzsWyfbActivity.class);
			// Integer.parseInt throws NumberFormatException when the type extra is missing or not
			// a whole number: "3" becomes 3, but "a" fails.
			intent.putExtra("type", Integer.parseInt(columnId));
			startActivity(intent);
			break;
		}
	}

}
