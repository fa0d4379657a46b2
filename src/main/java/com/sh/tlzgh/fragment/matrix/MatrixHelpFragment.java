/*
 * Hosts a child list fragment for one column and a row that opens a fuller list screen.
 * onCreateView caches and re-attaches its root view and injects the views. initView then builds a
 * ListFragment whose arguments come from this fragment's own "id" and "name" arguments. Both
 * initView and the click handler call getArguments, so the fragment must be created with a Bundle
 * holding "id".
 */
package com.sh.tlzgh.fragment.matrix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.matrix.MatrixHelpListActivity;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.fragment.ListFragment;
import com.sh.tlzgh.model.ListItemModel;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MatrixHelpFragment extends BaseFragment {

	private List<ListItemModel> models;
	@ViewInject(R.id.jyc_xlzx_list_layout)
	private RelativeLayout xlzxBottomLayout;
	@ViewInject(R.id.rl_zs)
	private RelativeLayout rl;
	private Context mContext;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_matrix_help_fragment,
					container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		x.view().inject(this, view);
		mContext = getActivity();
		initView();
		return view;
	}


	private void initView() {
		ListFragment listFragment = new ListFragment();
		Bundle bd = new Bundle();
		// The child id is the parent id with "0301" appended as text, so an id of "12" becomes
		// "120301".
		bd.putString("id", (getArguments().getString("id")) + "0301");
		bd.putString("name", (getArguments().getString("name")));
		listFragment.setArguments(bd);
		// The replace goes through this fragment's child fragment manager, and commitAllowingStateLoss
		// lets it run after state is saved, at the cost of the change being dropped on restore.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.jyc_xlzx_list_layout, listFragment)
				.commitAllowingStateLoss();
	}

	 /**
	  * The annotation binds the click by id, so it works without reading the injected rl field.
	  */
	 @Event(R.id.rl_zs)
	 private void onClick(View view) {
		 switch (view.getId()) {
		case R.id.rl_zs:
			Intent intent = new Intent(mContext, MatrixHelpListActivity.class);
			// The list screen receives the unmodified parent id, not the suffixed one given to the
			// child list.
			intent.putExtra("columnId",getArguments().getString("id"));
			startActivity(intent);
			break;
		default:
			break;
		}
	 }

}
