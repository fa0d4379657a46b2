/*
 * Edits a nickname. The edit field is prefilled from the nickName argument with the cursor at the
 * end. The toolbar's done item puts the edited text into a result bundle under the same key, sets
 * RESULT_OK and goes back, so the starting fragment receives it in onFragmentResult.
 */
package com.valviria.zdbooklibrary.ui.fragment.enter.child;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.ClearableEditText;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.zdbooklibrary.R;

/**
 * 修改昵称
 */

public class ModifyNickNameFragment extends BaseBackFragment {
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private ClearableEditText mClearableEditText;

    /**
     * Read once in onCreate and copied into the edit field by initView; overwritten with the
     * edited text when done is pressed.
     */
    private String mNickName = "";

    public static ModifyNickNameFragment newInstance(String nickName) {

        Bundle args = new Bundle();
        args.putString("nickName",nickName);
        ModifyNickNameFragment fragment = new ModifyNickNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mNickName = bundle.getString("nickName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_modify_nickname,container,false);
       initView(view);
       return view;
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        mClearableEditText = (ClearableEditText) view.findViewById(R.id.nick_name_et);
        mClearableEditText.setText(mNickName);
        // Puts the cursor after the existing text so typing continues the current name.
        mClearableEditText.setSelection(mClearableEditText.getText().length());
        mTitleTextView.setText("修改昵称");
        mTitleTextView.setTextColor(_mActivity.getResources().getColor(R.color.white));

        initToolbarFinishMenu(mToolbar);
    }

    /**
     * The back arrow leaves without setting a result, so the caller keeps its old nickname.
     */
    protected void initToolbarFinishMenu(Toolbar toolbar) {
        toolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity, R.drawable.ic_arrow_back_white_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                _mActivity.onBackPressedSupport();
            }
        });

        toolbar.inflateMenu(R.menu.menu_picker);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Whatever text is in the field, including an empty string, is returned unchecked.
                if (item.getItemId() == R.id.action_picker_done) {
                        mNickName = mClearableEditText.getText().toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("nickName",mNickName);
                        setFragmentResult(RESULT_OK, bundle);
                        _mActivity.onBackPressedSupport();
                }
                // Returns true for every menu item, marking each click as handled.
                return true;
            }
        });
    }
}
