/*
 * Lets the user write a description for a book note passed in through the launching Intent, then
 * uploads it and stores it locally. onCreate reads the "userId" and "bookNote" extras, and
 * initView fills the views from that note. A submit click checks the text, copies it into the
 * note's desc and calls Util.uploadPDFBookNote. On success the server id from the JSON reply is
 * copied in, the note is saved through DbBookUtil, highlighting is added for bookType 0, and the
 * activity finishes; a progress dialog covers the upload.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.StatusBarUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

public class WriteNoteActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    private TextView mTitleTextView;

    private TextView tvContent,tvSubmit;
    private EditText etNote;
    private BookNote mBookNote;
    /**
     * Stays 0 when the Intent has no "userId" extra; it is passed to the upload unchanged.
     */
    private int mUserId = 0;
    private FBReaderApp mFBReaderApp;
    private String mNoteText = "";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkMode(this,true);
        setContentView(R.layout.activity_write_note);
        // Uses the app-wide FBReaderApp when one exists, otherwise constructs one, so the
        // highlighting step in the upload callback has a non-null target.
        mFBReaderApp = (FBReaderApp)FBReaderApp.Instance();
        if (mFBReaderApp == null) {
            mFBReaderApp = new FBReaderApp(Paths.systemInfo(this), new BookCollectionShadow());
        }

        Intent intent = getIntent();
        if(intent != null){
            mUserId = intent.getIntExtra("userId",0);
            // If the "bookNote" extra is absent this stays null, initView leaves the fields empty
            // and submit clicks are ignored.
            mBookNote = (BookNote) intent.getSerializableExtra("bookNote");
            Log.d("reader"," WriteNoteActivity bookNote:" + mBookNote);
        }
        initView();
        // Attached only after initView, because tvSubmit is assigned there.
        tvSubmit.setOnClickListener(this);
    }



    private void initView(){
        mToolbar = findViewById(R.id.toolbar);
        mTitleTextView = findViewById(R.id.title_tv);
        tvContent = findViewById(R.id.content_tv);
        tvSubmit = findViewById(R.id.submit_tv);
        etNote = findViewById(R.id.note_et);

        mTitleTextView.setTextColor(getResources().getColor(R.color.black));
        mTitleTextView.setText("做笔记");

        mToolbar.setNavigationIcon(ImageUtil.tintDrawable(this,com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp,com.valviria.booklibrarymvp.R.color.grey));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The note's existing desc is shown for editing, with the cursor placed after the
        // existing text.
        if(mBookNote != null){
            tvContent.setText(mBookNote.content);
            etNote.setText(mBookNote.desc);
            etNote.setSelection(etNote.getText().length());
        }



    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing when the activity is destroyed mid-upload, so it is not
        // left attached to a finished window.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_tv:
                // With no note from the Intent there is nothing to attach the text to, so the
                // click does nothing and shows no message.
                if(mBookNote == null)
                    return;
                mNoteText = etNote.getText().toString();
                if(mNoteText.isEmpty()){
                    ToastUtil.showToast("请输入笔记内容");
                    return;
                }

                // Length counts the String's UTF-16 chars: 100 passes, 101 shows a toast and
                // aborts before any upload.
                if(mNoteText.length() > 100){
                    ToastUtil.showToast("超出文字个数限制");
                    return;
                }
                if(mBookNote != null){
                    mBookNote.desc = mNoteText;
                    showProgressDialog("加载中……");
                    Util.uploadPDFBookNote(mBookNote, mUserId, new BaseView() {
                        @Override
                        public void onSuccess(String result) {
                            hideProgressDialog();
                            BookNote bookNote = JsonUtil.fromJson(result,BookNote.class);
                            // Only serverBookNoteId is taken from the reply; every other field
                            // keeps its local value, including the desc just typed.
                            mBookNote.serverBookNoteId = bookNote.serverBookNoteId;
                            DbBookUtil.getInstance().saveBookNote(mBookNote);
                            Log.d("reader","WriteNoteActivity mBookNote desc:" + mBookNote.desc);
                            // Highlighting is added only when bookType is 0; other note types are
                            // saved without it.
                            if(mBookNote.bookType == 0 && mFBReaderApp != null){
                                mFBReaderApp.addBookNoteHighlighting(mBookNote);
                            }
                            finish();

                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage) {
                            // The dialog is hidden but the activity stays open, so the typed text
                            // remains and submit can be pressed again.
                            ToastUtil.showToast(errorMessage);
                            hideProgressDialog();
                        }
                    });

                }

                break;
        }
    }

    private void showProgressDialog(String msg){
        // Each call builds a new dialog; it is non-cancelable so the user cannot dismiss it by
        // back or by touching outside while the upload runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void hideProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            // Clearing the field makes later calls, such as the one in onDestroy after a finished
            // upload, do nothing.
            progressDialog = null;
        }
    }
}
