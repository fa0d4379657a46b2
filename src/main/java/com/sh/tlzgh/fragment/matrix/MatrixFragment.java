/*
 * Shows the top-level grid of matrix entries and opens a detail screen for the tapped one.
 * onCreateView inflates the root view only once, detaches it from any earlier parent and
 * re-injects the annotated views. initView then fills the title and the grid from
 * UtilityItem.getMatrixGvList. The click listener reads that same gvItems list by position, so the
 * adapter and the listener must share one list for positions to line up.
 */
package com.sh.tlzgh.fragment.matrix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.matrix.MatrixDetailActivity;
import com.sh.tlzgh.adapter.index.IndexMatrixFirstAdapter;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.model.UtilityItem;
import com.sh.tlzgh.view.custom.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MatrixFragment extends BaseFragment {

	@ViewInject(R.id.title_back_layout)
	private RelativeLayout backRl;
	@ViewInject(R.id.title_text)
	private TextView titleTv;
	@ViewInject(R.id.matrix_first_gv)
	private MyGridView gridView;
	private Intent mIntent = new Intent();
	private List<UtilityItem> gvItems;//一层九宫格list
	private Context mContext;
	private View MatrixView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		// The root view is kept in a field, so later onCreateView calls reuse it rather than
		// inflating again.
		if(MatrixView == null){
			MatrixView = inflater.inflate(R.layout.activity_matrix_fragment, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) MatrixView.getParent();
		if (parent != null) {
			parent.removeView(MatrixView);
		}
		// Injection runs on every call, binding backRl, titleTv and gridView to children of the
		// cached view.
		x.view().inject(this, MatrixView);
		mContext = getActivity();
		initView();
		return MatrixView;
	}

	private void initView() {
		backRl.setVisibility(View.GONE);
		titleTv.setText("矩阵");
		
		gvItems = UtilityItem.getMatrixGvList();
		gridView.setAdapter(new IndexMatrixFirstAdapter(mActivity, gvItems, R.layout.matrix_grid_first_item));
		gridView.setOnItemClickListener(new oneGvOnItemClickListener());
	}
	
	class oneGvOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// mIntent is one field reused for every tap; the two extras below use fixed keys, so
			// each click overwrites the values left by the previous item.
			mIntent.setClass(MatrixFragment.this.getActivity(),MatrixDetailActivity.class);
			mIntent.putExtra("mname", gvItems.get(position).getText());
			mIntent.putExtra("index", gvItems.get(position).getResId());
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", gvItems.get(position).getText());
			// An analytics event named click_matrix is logged with the item text before the detail
			// screen starts.
			MobclickAgent.onEvent(mContext, "click_matrix", map);//友盟统计分析
			startActivity(mIntent);
		}
		
	}
}
