/*
 * Lets the user report a text error in a passage of a book. The passage and chapter name from the
 * intent are displayed, and the user types a description. Submit sends the user, book, passage,
 * description and chapter number through a presenter, which answers via the view callbacks. A
 * success closes the screen, while a failure shows the message and leaves the form open for
 * another try.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import org.geometerplus.android.fbreader.valviria.presenter.ReportErrorPresenter;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 文本纠错
 */

public class ReportErrorActivity extends Activity implements BaseView {

    private String mBookContent = "";   //书籍内容
    private String mChapter = "";    //章节
    private int mUserId;
    private long mBookId;
    private int mChapterNum = 0;
    private ReportErrorPresenter mPresenter;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private TextView tvChapter;
    private TextView tvContent;
    private EditText etDesc;
    private TextView tvSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_error);
        Intent intent = getIntent();
        if (intent != null) {
            mBookContent = intent.getStringExtra("bookContent");
            // The chapter name is only displayed; the submit call sends the chapter number
            // instead.
            mChapter = intent.getStringExtra("chapterName");
            mUserId = intent.getIntExtra("userId", 0);
            mBookId = intent.getLongExtra("bookId", 0);
            // Extras missing from the intent leave null in the two text fields and 0 in the
            // numbers.
            mChapterNum = intent.getIntExtra("chapterNum", 0);
        }
        mPresenter = new ReportErrorPresenter(this);
        initView();
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        tvChapter = (TextView) findViewById(R.id.book_chapter_tv);
        tvContent = (TextView) findViewById(R.id.book_content_tv);
        etDesc = (EditText) findViewById(R.id.error_desc_et);
        tvSubmit = (TextView) findViewById(R.id.submit_tv);

        //设置返回
        mTitleTextView.setText("纠错");
        tvContent.setText(mBookContent);
        tvChapter.setText(mChapter);
        mToolbar.setNavigationIcon(ImageUtil.tintDrawable(this, com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.grey));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String desc = etDesc.getText().toString();
                // Description length is counted in Java chars. An empty field is rejected, and so
                // is one of 101 or more characters, so only 1 to 100 characters pass.
                if(desc.length() < 1) {
                    ToastUtil.showToast("请输入错误描述");
                    return;
                }
                if(desc.length() > 100) {
                    ToastUtil.showToast("输入字数过长");
                    return;
                }
                // The passage sent is the one received from the intent, which is shown in a plain
                // text view and cannot be edited.
                mPresenter.submitBookBug(mUserId, mBookId, mBookContent, desc, mChapterNum);
            }
        });
    }

    @Override
    public void onSuccess(String result) {
        finish();

    }

    @Override
    public void onFail(int errorCode, String message) {
        // The typed description stays in place, so the user can tap submit again.
        ToastUtil.showToast(message);
    }
}
