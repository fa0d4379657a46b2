/*
 * Lets the user write a thought, text with optional emoji codes, about a passage described by a
 * BookThought from the launching Intent, then uploads and stores it. initView binds the views,
 * loads an EmojiFragment into a container that the emoji icon toggles, and routes emoji insert and
 * delete clicks into the EditText; a checkbox sets public or private. A submit click checks the
 * text, copies description and isPublic into the thought and calls Util.uploadBookThought. On
 * success the server id and local row id are stored, highlighting is added for bookType 0, a
 * PDFBookThoughtUploadSuccessEvent carrying the page index is posted, and the activity finishes.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.ui.fragment.EmojiFragment;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.StatusBarUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.io.IOException;

import me.yokeyword.fragmentation.SupportActivity;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.fbreader.valviria.ui.event.PDFBookThoughtUploadSuccessEvent;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

public class WriteThoughtActivity extends SupportActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    private TextView mTitleTextView;

    private TextView tvChapter,tvContent,tvSubmit;
    private EditText etThought;
    private BookThought mBookThought;
    private CheckBox cbPrivate;
    private LinearLayout llRoot;
    private int mUserId = 0;
    private String mDescription = "";
    /**
     * 1 is the default; checking the private box sets 0. The value reaches the thought only when
     * submit is pressed.
     */
    private int mIsPublic = 1;
    private FBReaderApp mFBReaderApp;
    private ProgressDialog progressDialog;
    private FrameLayout emojiFL;
    private EmojiFragment emojiFragment;
    private ImageView ivEmoj;
    /**
     * Tracks whether the emoji panel is visible; it starts false, so the panel starts hidden and
     * the first icon click shows it.
     */
    private boolean showEmoji = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkMode(this,true);
        setContentView(R.layout.activity_write_thought);
        mFBReaderApp = (FBReaderApp)FBReaderApp.Instance();
        if (mFBReaderApp == null) {
            mFBReaderApp = new FBReaderApp(Paths.systemInfo(this), new BookCollectionShadow());
        }

        Intent intent = getIntent();
        if(intent != null){
            mUserId = intent.getIntExtra("userId",0);
            mBookThought = (BookThought) intent.getSerializableExtra("bookThought");
        }
        initView();
    }

    /**
     * Called after every emoji insert or delete so the codes in the text are re-rendered as
     * images; an IOException is only printed, and the text then keeps showing plain codes.
     */
    private void displayTextView() {
        try {
            //将textview中的emoji表情ID转换为表情图片显示在TextView中
            EmojiUtil.handlerEmojiText(etThought,etThought.getText().toString(), this);
            //把光标移到末尾，防止跳动
            etThought.setSelection(etThought.getText().length());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void initView(){
        mToolbar = findViewById(R.id.toolbar);
        mTitleTextView = findViewById(R.id.title_tv);
        llRoot = findViewById(R.id.root);
        cbPrivate = findViewById(R.id.private_cb);
        etThought = findViewById(R.id.thought_et);
        tvContent = findViewById(R.id.content_tv);
        tvChapter = findViewById(R.id.chapter_tv);
        tvSubmit = findViewById(R.id.submit_tv);
        ivEmoj = findViewById(R.id.emoj_iv);
        emojiFL = findViewById(R.id.emoji_fl);

        emojiFragment = EmojiFragment.newInstance();
        // The fragment is attached once here; after this only the container's visibility changes,
        // and the fragment is never removed.
        loadRootFragment(R.id.emoji_fl,emojiFragment);

        mToolbar.setNavigationIcon(ImageUtil.tintDrawable(this,com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp,com.valviria.booklibrarymvp.R.color.grey));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(showEmoji){
            emojiFL.setVisibility(View.VISIBLE);
        }else {
            emojiFL.setVisibility(View.GONE);
        }

        emojiFragment.setListener(new EmojiFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(Emoji emoji) {
                if(emoji!=null){
                    int index=etThought.getSelectionStart();//获取光标所在位置
                    Editable editable=etThought.getEditableText();//获取EditText的文字
                    // getSelectionStart returns -1 when the field has no selection, so the code is
                    // appended at the end instead of inserted.
                    if(index<0){
                        editable.append(emoji.getContent());
                    }else{
                        editable.insert(index,emoji.getContent());//光标所在位置插入文字
                    }
                }
                // Runs even when emoji is null, so the text is re-rendered anyway.
                displayTextView();
            }

            @Override
            public void onEmojiDelete() {
                String text = etThought.getText().toString();
                if (text.isEmpty()) {
                    return;
                }
                // A trailing "]" is treated as the end of an emoji code, and everything from the
                // last "[" to the end is removed: for "hi[ab]", lastIndexOf("[") is 2 and
                // delete(2, 6) leaves "hi".
                if ("]".equals(text.substring(text.length() - 1, text.length()))) {
                    int index=text.lastIndexOf("[");//获取最后一个表情的位置
                    // A "]" with no "[" before it falls back to deleting one character, as below.
                    if (index == -1) {
                        // Sends a DEL key-down to the EditText, so it deletes at the cursor just
                        // as the backspace key does.
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        etThought.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                        displayTextView();
                        return;
                    }
                    etThought.getText().delete(index,text.length());
                    displayTextView();
                    return;
                }
                // Text not ending in "]" loses one character at the cursor, not the last one in
                // the string.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                etThought.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                displayTextView();
            }
        });


        cbPrivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mIsPublic = 0;
                }else {
                    mIsPublic = 1;
                }
            }
        });

        mTitleTextView.setTextColor(getResources().getColor(R.color.black));

        if(mBookThought != null){
            mTitleTextView.setText(mBookThought.bookName);
            tvContent.setText(mBookThought.content);
            // The chapter line is chapterNum and the chapter name joined between two fixed
            // literals.
            tvChapter.setText("第" + mBookThought.chapterNum+ "章"+ mBookThought.chapter);
        }

        tvSubmit.setOnClickListener(this);

        ivEmoj.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.emoj_iv:
                // Each icon click flips showEmoji and the container's visibility together, so the
                // two stay in step.
                if(showEmoji){
                    showEmoji = false;
                    emojiFL.setVisibility(View.GONE);
                }else {
                    showEmoji = true;
                    emojiFL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.submit_tv:
                mDescription = etThought.getText().toString();
                if(mDescription.isEmpty()){
                    ToastUtil.showToast("请输入您的想法");
                    return;
                }

                // Emoji codes count as their raw characters, so a five-character code uses 5 of
                // the 200 allowed.
                if(mDescription.length() > 200){
                    ToastUtil.showToast("超出文字个数限制");
                    return;
                }

                if(mBookThought != null){
                    mBookThought.description = mDescription;
                    mBookThought.isPublic = mIsPublic;
                    showProgressDialog();
                    Util.uploadBookThought(mBookThought, mUserId, new BaseView() {
                        @Override
                        public void onSuccess(String result) {
                            hideProgressDialog();
                            BookThought bookThought = JsonUtil.fromJson(result,BookThought.class);
                            mBookThought.serverThoughtId = bookThought.serverThoughtId;
                            // The id returned by insertBookThought is stored before the thought is
                            // passed to highlighting and before the event is built.
                            mBookThought.id = DbBookUtil.getInstance().insertBookThought(mBookThought);
                            if(mBookThought.bookType == 0 && mFBReaderApp != null){
                                mFBReaderApp.addBookThoughtHighlighting(mBookThought);
                            }
                            // Posted after every successful upload, whatever the bookType.
                            EventBus.getDefault().post(new PDFBookThoughtUploadSuccessEvent(mBookThought.pageIndex));
                            finish();
                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage) {
                            ToastUtil.showToast(errorMessage);
                            hideProgressDialog();
                        }
                    });

                }

                break;
        }
    }

    public void showProgressDialog(){
        // While a dialog is already showing, further calls do nothing, so at most one dialog is
        // open at a time.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载中……");
            progressDialog.show();
        }
    }

    public void hideProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            // Clearing the field lets the next showProgressDialog call build a new dialog.
            progressDialog = null;
        }
    }
}
