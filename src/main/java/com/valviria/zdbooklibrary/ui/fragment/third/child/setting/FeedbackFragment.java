/*
 * Collects a feedback type and some free text and submits them through FeedbackPresenter, acting
 * as the BaseView the presenter calls back. onCreate fills the spinner's four options and creates
 * the presenter. initView wires two controls: the spinner, which keeps mType in step with the
 * chosen option, and the submit button, which shows a progress dialog and then calls uploadData.
 * onSuccess and onFail both close that dialog, and only success leaves the screen.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.SpinnerType;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.FeedbackPresenter;
import com.valviria.zdbooklibrary.ui.adapter.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：意见反馈
 **/

public class FeedbackFragment extends BaseBackFragment implements BaseView {
    
    private Toolbar mToolbar;
    private TextView mToolTitle;

    private Spinner spinner;
    private EditText editText;
    private Button button;

    private ProgressDialog mProgressDialog;
    
    private FeedbackPresenter mPresenter;

    /**
     * Index 0 is a prompt rather than a real type, and its value 1 doubles as the "nothing chosen"
     * marker checked on submit.
     */
    private List<SpinnerType> spinnerTypes = new ArrayList<>();
    private SpinnerAdapter spinnerAdapter;
    /**
     * Holds the value of the selected option. It starts at 1 to match the prompt, so a submit made
     * without touching the spinner is rejected.
     */
    private int mType = 1;
    private int mUserId = 0;
    
    public static FeedbackFragment newInstance(int user_id) {
        Bundle args = new Bundle();
        args.putInt("userId", user_id);
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Values run 1 to 4 in list order, so spinner position p maps to value p + 1.
        SpinnerType spinnerType1 = new SpinnerType("请选择反馈类型", 1);
        SpinnerType spinnerType2 = new SpinnerType("改进建议", 2);
        SpinnerType spinnerType3 = new SpinnerType("发现bug", 3);
        SpinnerType spinnerType4 = new SpinnerType("其他", 4);
        spinnerTypes.add(spinnerType1);
        spinnerTypes.add(spinnerType2);
        spinnerTypes.add(spinnerType3);
        spinnerTypes.add(spinnerType4);
        
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("userId");
        }
        
        // Passing this makes the fragment the view that receives onSuccess and onFail.
        mPresenter = new FeedbackPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        initView(view);
        
        return view;
    }

    /**
     * The reference is cleared after dismissing so a later callback cannot dismiss the same dialog
     * again; after that a toast is shown and the activity's back handling leaves this screen.
     */
    @Override
    public void onSuccess(String json) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        ToastUtil.showToast("提交成功");
        _mActivity.onBackPressedSupport();
    }

    @Override
    public void onFail(int curr_request, String json) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        ToastUtil.showToast(json);
    }
    
    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolTitle = (TextView) view.findViewById(R.id.title_tv);

        spinner = (Spinner) view.findViewById(R.id.spinner);
        editText = (EditText) view.findViewById(R.id.feedback_et);
        button = (Button) view.findViewById(R.id.save_bt);

        mToolTitle.setText("意见反馈");
        initToolbarNav(mToolbar);

        spinnerAdapter = new SpinnerAdapter();
        spinnerAdapter.setTypes(spinnerTypes);
        spinner.setAdapter(spinnerAdapter);
        // Starting on the prompt keeps the shown option and mType in agreement.
        spinner.setSelection(0, true);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                Log.d("debug", "spinner onItemSelected");
                // The position can index spinnerTypes directly because the adapter was given this
                // same list.
                if (spinnerTypes != null) {
                    SpinnerType spinnerType = spinnerTypes.get(position);
                    mType = spinnerType.value;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("debug", "spinner onNothingSelected");
            }
        });
        
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 1 is the prompt, so nothing is sent until a real type is picked. The text
                // is not checked, and empty input is sent as an empty string.
                if (mType == 1) {
                    ToastUtil.showToast("请选择反馈类型");
                    return;
                }
                String feedback = editText.getText().toString();
                mProgressDialog = new ProgressDialog(_mActivity);
                mProgressDialog.setMessage("正在加载……");
                mProgressDialog.show();
                // The type is shifted down by one before sending, so values 2 to 4 go out as 1 to
                // 3; for example, "发现bug" with value 3 is sent as 2.
                mPresenter.uploadData(mUserId, feedback, mType - 1);
            }
        });
    }
}
