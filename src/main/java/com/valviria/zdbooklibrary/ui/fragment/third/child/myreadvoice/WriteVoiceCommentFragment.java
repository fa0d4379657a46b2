/*
 * Lets the user write a text comment, optionally with emoji, for one audio item and passes it to
 * the presenter for submission. newInstance puts the user id, audio id and dialog flag in the
 * arguments bundle, and onCreate reads them back before initView builds the screen. initView
 * connects an embedded emoji picker whose clicks edit the comment box, makes the emoji button show
 * or hide that picker, and checks the text before calling submitVoiceComment. The presenter calls
 * back through the view interface to show or hide the progress dialog, show messages or close the
 * screen.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.fragment.EmojiFragment;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.WriteVoiceCommentFragmentPresenter;
import com.valviria.zdbooklibrary.mvp.view.WriteVoiceCommentView;

import java.io.IOException;

/**
 * 撰写音频评论
 */
public class WriteVoiceCommentFragment extends BaseFragment implements WriteVoiceCommentView {

    /**
     * Toolbar container. initToolbar finds it, and initView hides it when the fragment runs as a
     * dialog.
     */
    private RelativeLayout toolbarRL;
    private ImageView backIV;
    private TextView titleTextView;
    //评论
    private EditText commentET;
    //关闭
    private ImageView closeIV;
    //表情
    private ImageView emojiIV;
    //提交
    private TextView submitTV;
    //表情框架布局
    private FrameLayout emojiFL;
    //表情的fragment
    private EmojiFragment emojiFragment;
    //权重上
    private View weightV;

    /**
     * Created in initView, so onDestroyView can only forward to it after the view has been built.
     */
    private WriteVoiceCommentFragmentPresenter presenter;


    /**
     * 显示表情view
     */
    private boolean showEmoji = false;

    /**
     * 是否是弹出框,默认不是弹出框
     */
    private boolean isDialog = false;


    /**
     * Created on the first showProgressDialog call and set back to null on hide, so each show
     * after a hide builds a new dialog.
     */
    private ProgressDialog progressDialog;

    //用户Id
    private int userId;
    //节目音频id
    private long productId;

    /**
     * Puts the two ids and the dialog flag into the arguments bundle. onCreate reads the same
     * three keys back, so the keys must match in both places.
     */
    public static WriteVoiceCommentFragment newInstance(int userId, long productId, boolean isDialog) {
        WriteVoiceCommentFragment fragment = new WriteVoiceCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putLong("productId", productId);
        bundle.putBoolean("isDialog", isDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, both ids stay 0 and isDialog keeps its false default.
        if (bundle != null) {
            userId = bundle.getInt("userId");
            productId = bundle.getLong("productId");
            isDialog = bundle.getBoolean("isDialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_voice_comment, container, false);
        initView(view);
        return view;
    }


    /**
     * In dialog mode the root view is made transparent, so whatever is behind it shows through.
     * Otherwise the layout's own background is left alone.
     */
    protected void initFragmentBackground(View view) {
        if (isDialog) {
            view.setBackgroundResource(android.R.color.transparent);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }

    private void initView(View view) {
        initToolbar(view, "朗读评论");
        commentET = view.findViewById(R.id.comment_et);
        closeIV = view.findViewById(R.id.close_iv);
        emojiIV = view.findViewById(R.id.emoj_iv);
        submitTV = view.findViewById(R.id.submit_tv);
        emojiFL = view.findViewById(R.id.emoji_fl);
        weightV = view.findViewById(R.id.view);
        emojiFragment = EmojiFragment.newInstance();
        loadRootFragment(R.id.emoji_fl, emojiFragment);
        // Dialog mode swaps the toolbar for the spacer view, and normal mode does the reverse, so
        // only one of the two is ever visible.
        if (isDialog) {
            toolbarRL.setVisibility(View.GONE);
            weightV.setVisibility(View.VISIBLE);
        } else {
            toolbarRL.setVisibility(View.VISIBLE);
            weightV.setVisibility(View.GONE);
        }

        // showEmoji is a field, so if the view is rebuilt for the same fragment instance, the
        // picker opens in the state the user left it in.
        if (showEmoji) {
            emojiFL.setVisibility(View.VISIBLE);
        } else {
            emojiFL.setVisibility(View.GONE);
        }

        emojiFragment.setListener(new EmojiFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiDelete() {
                String tmpCursorText = commentET.getText().toString();
                if (tmpCursorText.isEmpty()) {
                    return;
                }

                // This check reads the last character of the whole text, not the character before
                // the cursor. A trailing ']' is treated as the end of an emoji code, and
                // everything from the last '[' to the end is removed at once. For example,
                // "hi[ab]" gives start 2 and end 6, which leaves "hi".
                if ("]".equals(tmpCursorText.substring(tmpCursorText.length() - 1, tmpCursorText.length()))) {
                    int start = tmpCursorText.lastIndexOf("[");
                    int end = tmpCursorText.length();
                    // A ']' with no '[' anywhere in the text falls back to a single backspace, the
                    // same as ordinary text.
                    if (start == -1) {
                        int action = KeyEvent.ACTION_DOWN;
                        int code = KeyEvent.KEYCODE_DEL;
                        KeyEvent event = new KeyEvent(action, code);
                        commentET.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                        displayTextView();
                        return;
                    }

                    commentET.getText().delete(start, end);
                    displayTextView();
                    return;
                } else {
                    // Other characters are removed by sending a DEL key-down to the EditText,
                    // which deletes the way the keyboard's backspace would.
                    int action = KeyEvent.ACTION_DOWN;
                    int code = KeyEvent.KEYCODE_DEL;
                    KeyEvent event = new KeyEvent(action, code);
                    commentET.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    displayTextView();
                }
            }

            @Override
            public void onEmojiClick(Emoji emoji) {
                if (emoji != null) {
                    // getSelectionStart is -1 when the box has no cursor position, so the emoji
                    // content is appended at the end instead of inserted.
                    int index = commentET.getSelectionStart();
                    Editable editable = commentET.getEditableText();
                    if (index < 0) {
                        editable.append(emoji.getContent());

                    } else {

                        editable.insert(index, emoji.getContent());
                    }
                }
                // This runs even for a null emoji. It redraws the text and moves the cursor to the
                // end.
                displayTextView();
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressedSupport();
            }
        });

        emojiIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showEmoji) {
                    showEmoji = false;
                    emojiFL.setVisibility(View.GONE);
                } else {
                    showEmoji = true;
                    emojiFL.setVisibility(View.VISIBLE);

                }
            }
        });

        presenter = new WriteVoiceCommentFragmentPresenter(_mActivity, this);
        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = commentET.getText().toString();
                // Empty text is checked first, then length. Only text that passes both checks
                // reaches the presenter.
                if (text.isEmpty()) {
                    showMessage("请输入评论");
                    return;
                }

                // length counts Java chars of the raw text, including any emoji content inserted
                // as text. So 200 chars pass and 201 are rejected.
                if (text.length() > 200) {
                    showMessage("不能超过200字");
                    return;
                }

                presenter.submitVoiceComment(userId, productId, text);
            }
        });
    }

    private void initToolbar(View view, String title) {
        toolbarRL = view.findViewById(R.id.toolbar);
        backIV = view.findViewById(R.id.back_iv);
        titleTextView = view.findViewById(R.id.title_tv);
        titleTextView.setText(title);
        backIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.white));
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressedSupport();
            }
        });
    }

    /**
     * Passes the current text to EmojiUtil to redraw emoji, then puts the cursor at the end. After
     * any picker edit, typing therefore continues at the end of the text.
     */
    private void displayTextView() {
        try {
            EmojiUtil.handlerEmojiText(commentET, commentET.getText().toString(), _mActivity);
            commentET.setSelection(commentET.getText().length());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The presenter calls this to close the screen. It goes back the same way as the close and
     * back icons.
     */
    @Override
    public void onBackFragment() {
        _mActivity.onBackPressedSupport();
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is not cancelable, so a back press does not dismiss it. Only
        // hideProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showContentView() {

    }

    @Override
    public void showErrorView() {

    }
}
