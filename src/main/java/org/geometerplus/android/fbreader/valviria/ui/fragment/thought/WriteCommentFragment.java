/*
 * Lets the user write or edit a rated comment on a book. newInstance stores the ids, an earlier
 * text and a score as arguments, and initView puts them into the edit box and the rating bar.
 * Submitting checks that a score is chosen and that the text is 10 to 500 characters long, then
 * shows a blocking progress dialog and calls WriteCommentPresenter. Its answer comes back through
 * onSuccess or onFail, and both dismiss the dialog; success also posts two events and leaves the
 * screen.
 */
package org.geometerplus.android.fbreader.valviria.ui.fragment.thought;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import org.geometerplus.android.fbreader.valviria.ui.event.WriteBookCommentEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.WriteCommentFragmentSuccessEvent;
import org.geometerplus.android.fbreader.valviria.ui.presenter.WriteCommentPresenter;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

/**
 * 写评论
 */
public class WriteCommentFragment extends BaseBackFragment implements BaseView,View.OnClickListener{

    private String mBookName = "";
    private int mUserId;
    private long mBookId;
    /**
     * Passed unchanged to submitComment; nothing here reads its value.
     */
    private int mCommentId;
    private String mDesd = "";
    private float mScore = 0f;


    private WriteCommentPresenter mPresenter;

    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private TextView tvBookName;
    private AppCompatRatingBar rbScore;
    private TextView tvSubmit;
    private EditText etCommentContent;

    private ProgressDialog progressDialog;

    public static WriteCommentFragment newInstance(int userId, long bookId, String bookName,int commentId,String desc,float score) {

        Bundle args = new Bundle();

        args.putInt("userId", userId);
        args.putLong("bookId", bookId);
        args.putString("bookName", bookName);
        args.putInt("commentId",commentId);
        args.putString("desc", desc);
        args.putFloat("score", score);
        WriteCommentFragment fragment = new WriteCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mBookName = bundle.getString("bookName");
            mUserId = bundle.getInt("userId");
            mBookId = bundle.getLong("bookId");
            mCommentId = bundle.getInt("commentId");
            // getString without a default gives null for a missing key, and setText then shows an
            // empty box.
            mDesd = bundle.getString("desc");
            mScore = bundle.getFloat("score");
        }
        mPresenter = new WriteCommentPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_comment,container,false);
        initView(view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view when the screen closes before
        // the presenter answers.
        hideProgressDialog();
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        tvBookName = (TextView) view.findViewById(R.id.book_name_tv);
        rbScore = (AppCompatRatingBar) view.findViewById(R.id.score_rb);
        // The bar's maximum progress is 5, and mScore presets it, so an edited comment opens with
        // its old rating.
        rbScore.setMax(5);
        rbScore.setRating(mScore);

        etCommentContent = (EditText) view.findViewById(R.id.comment_content_et);
        tvSubmit = (TextView) view.findViewById(R.id.submit_tv);
        initToolbarNav(mToolbar);
        mTitleTextView.setText("写评论");
        etCommentContent.setText(mDesd);
        tvBookName.setText(mBookName);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result) {
        // The dialog is dismissed first. Subscribers then get both events, with
        // WriteCommentFragmentSuccessEvent carrying 1, and the screen is popped.
        hideProgressDialog();
        EventBus.getDefault().post(new WriteBookCommentEvent());
        EventBus.getDefault().post(new WriteCommentFragmentSuccessEvent(1));
        hideSoftInput();
        _mActivity.onBackPressedSupport();
    }

    @Override
    public void onFail(int errCode, String err) {
        // After a failure the text and score stay in place, so tapping submit again sends the same
        // input.
        ToastUtil.showToast(err);
        hideProgressDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.submit_tv == id) {
            // The score sent is the bar's integer progress, not its float rating. A value of 0
            // means nothing was chosen and stops the submit.
            int score = rbScore.getProgress();
            if (score<=0) {
                ToastUtil.showToast("请选择评分");
                return;
            }

            String desc = etCommentContent.getText().toString();

            // Length counts UTF-16 characters, and 10 to 500 inclusive pass. Text of 9 or 501
            // characters is rejected with a toast, and nothing is sent.
            if (desc.length()<10) {
                ToastUtil.showToast("字数不能少于10");
                return;
            }

            if (desc.length()>500) {
                ToastUtil.showToast("字数不能多于500");
                return;
            }
            showProgressDialog();
            mPresenter.submitComment(mUserId,mBookId,mCommentId,score,desc);
        }
    }

    public void showProgressDialog() {

        // A dialog is built and shown only when none exists, so repeated taps never stack dialogs.
        // Neither back nor an outside touch cancels it, so it stays until hideProgressDialog runs.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载中……");
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (null != progressDialog) {
            // Clearing the field lets the next showProgressDialog build a fresh dialog instead of
            // skipping it.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
