/*
 * Shows a fixed psychological counselling list inside a child fragment, plus two rows. One row
 * opens a consultation list screen; the other shows a notice dialog that can open the phone
 * dialer. onCreateView caches and re-attaches the root view, injects the views and then adds the
 * child ListFragment. The dialog is kept in pd so its second button can dismiss it.
 */
package com.sh.tlzgh.fragment.tenCore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.tenCore.JycXlzxWyzxListActivity;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.fragment.ListFragment;
import com.sh.tlzgh.model.ListItemModel;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.view.custom.PromptDialog;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JycXlzxFragment extends BaseFragment {

	private List<ListItemModel> models;
	@ViewInject(R.id.jyc_xlzx_list_layout)
	private RelativeLayout xlzxBottomLayout;
	@ViewInject(R.id.rl_zs)
	private RelativeLayout rl;
	@ViewInject(R.id.rl_tl)
	private RelativeLayout rl_tl;
	private Context mContext;
	private View view;
	private PromptDialog pd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_jyc_xlzx_fragment,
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
		// Unlike the matrix help page, the child list's id and name are fixed here rather than
		// taken from this fragment's arguments.
		bd.putString("id", "1002");
		bd.putString("name", "心理咨询");
		listFragment.setArguments(bd);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.jyc_xlzx_list_layout, listFragment)
				.commitAllowingStateLoss();
	}

	@Event({R.id.rl_zs,R.id.rl_tl})
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_zs:
			Intent intent = new Intent(mContext, JycXlzxWyzxListActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_tl:
			showNoticeDialog();
			break;
		default:
			break;
		}
	}
	private void showNoticeDialog() {
    	String msg = "心理咨询热线电话开放时间为每周一到周五下午12:30-16:30";
    	// The first listener opens the dialer and then closes the dialog; the second only closes
    	// it.
    	pd = CommonUtils.createDialog(getActivity(), msg, new PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				//调用电话
				Intent intent = new Intent(
	                    Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + "12351");
				intent.setData(data);
				startActivity(intent);
				dialog.dismiss();
			}
		}, new PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				// Each tap makes a new dialog and stores it in pd, so this closes the most recent
				// one.
				if(pd != null){
					pd.dismiss();
				}
			}
		});
    	// Together these lines leave the buttons as the only way to close the dialog; the back key
    	// and outside taps do nothing.
    	pd.setCancelable(false);
    	pd.setCanceledOnTouchOutside(false);
    	pd.show();
       }
}
