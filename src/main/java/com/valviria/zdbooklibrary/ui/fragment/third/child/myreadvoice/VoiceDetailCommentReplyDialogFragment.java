/*
 * Provides the editor for replying to a voice comment: a text field, an emoji panel hosted in
 * EmojiFragment, and a submit button that posts VoiceDetailCommentReplySubmitEvent with the
 * position and reply id taken from the arguments. After posting, it shows a non-cancelable
 * progress dialog and waits for VoiceCommentReplyWriteFinishEvent, then hides the dialog and pops
 * itself with a back press. Emoji are held in the text as bracketed tokens; displayTextView
 * re-renders them through EmojiUtil after each edit made with the panel. The fragment is on the
 * EventBus only between initView and onDestroyView.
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
import android.widget.TextView;

import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.fragment.EmojiFragment;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.VoiceCommentReplyWriteFinishEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentReplySubmitEvent;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VoiceDetailCommentReplyDialogFragment extends BaseFragment {

    private ImageView closeIV;
    private EditText commentET;
    private ImageView emojiIV;
    private TextView submitTV;
    private FrameLayout emojiFL;
    private EmojiFragment emojiFragment;

    /**
     * Not read here; both are echoed back in the submit event so the receiver knows which comment
     * the reply belongs to.
     */
    private int childItemPosition;
    private long replyId;

    /**
     * Starts false, so the panel is hidden when the view is built. It is not saved across
     * recreation.
     */
    private boolean showEmoji = false;

    private ProgressDialog progressDialog;

    public static VoiceDetailCommentReplyDialogFragment newInstance(int childItemPosition, long replyId) {
        VoiceDetailCommentReplyDialogFragment fragment = new VoiceDetailCommentReplyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("childItemPosition",childItemPosition);
        args.putLong("replyId",replyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            childItemPosition = args.getInt("childItemPosition");
            replyId = args.getLong("replyId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reply_comment,container,false);
        initView(view);
        return view;
    }

    /**
     * Gives the root view a transparent background instead of a solid one.
     */
    protected void initFragmentBackground(View view) {

        view.setBackgroundResource(android.R.color.transparent);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view){
        EventBus.getDefault().register(this);

        closeIV = view.findViewById(R.id.close_iv);
        commentET = view.findViewById(R.id.comment_et);
        emojiIV = view.findViewById(R.id.emoj_iv);
        submitTV = view.findViewById(R.id.submit_tv);
        emojiFL = view.findViewById(R.id.emoji_fl);

        // Loaded as a child even while hidden, so the toggle below only changes visibility.
        emojiFragment = EmojiFragment.newInstance();
        loadRootFragment(R.id.emoji_fl,emojiFragment);

        if (showEmoji){
            emojiFL.setVisibility(View.VISIBLE);
        }else {
            emojiFL.setVisibility(View.GONE);
        }

        emojiFragment.setListener(new EmojiFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiDelete() {
                // Works on the end of the text. For example, "hi[smile]" ends with ']',
                // lastIndexOf("[") is 2, and delete(2,9) leaves "hi". For "a]" there is no '[', so
                // it falls back to one simulated backspace.
                String text = commentET.getText().toString();
                if (text.isEmpty()) {
                    return;
                }
                // an emoji is stored as "[...]" text, so remove it as a whole
                if ("]".equals(text.substring(text.length() - 1, text.length()))) {
                    int index = text.lastIndexOf("[");
                    if (index == -1) {
                        int action = KeyEvent.ACTION_DOWN;
                        int code = KeyEvent.KEYCODE_DEL;
                        KeyEvent event = new KeyEvent(action, code);
                        // A simulated DEL key lets the EditText remove one char before the cursor.
                        commentET.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                        displayTextView();
                        return;
                    }
                    // Always cuts from the end of the text, wherever the cursor is.
                    commentET.getText().delete(index, text.length());
                    displayTextView();
                } else {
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
                    // Inserts at the cursor. getSelectionStart returns -1 when there is no cursor,
                    // and the emoji is then appended.
                    int index = commentET.getSelectionStart();
                    Editable edit = commentET.getEditableText();
                    if (index < 0) {
                        edit.append(emoji.getContent());
                    } else {
                        edit.insert(index, emoji.getContent());
                    }
                }
                // Runs even for a null emoji, which only re-renders the current text.
                displayTextView();
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing acts as a back press, which pops this fragment.
                _mActivity.onBackPressedSupport();
            }
        });

        emojiIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showEmoji){
                    showEmoji = false;
                    emojiFL.setVisibility(View.GONE);
                }else {
                    showEmoji = true;
                    emojiFL.setVisibility(View.VISIBLE);
                }
            }
        });

        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentET.getText().toString();
                // Empty text is rejected first, then text over 200 chars. String.length counts
                // UTF-16 units, so a char outside the BMP counts as two.
                if (content.isEmpty()){
                    ToastUtil.showToast("请输入评论");
                    return;
                }
                if (content.length() > 200){
                    ToastUtil.showToast("不能超过200字");
                    return;
                }
                // The dialog is non-cancelable and stays up until the finish event arrives; there
                // is no timeout here.
                showProgressDialog("正在加载……");
                // In the shown code, VoiceCommentListFragment's priority-4 subscriber picks this
                // up and cancels further delivery.
                EventBus.getDefault().post(new VoiceDetailCommentReplySubmitEvent(childItemPosition,content,replyId));

            }
        });
    }

    /**
     * Re-renders the bracketed emoji tokens through EmojiUtil. An IOException is only printed.
     */
    private void displayTextView() {
        try {
            EmojiUtil.handlerEmojiText(commentET, commentET.getText().toString(), _mActivity);
            // Moves the cursor to the end, so an emoji inserted mid-text still leaves the cursor
            // at the end.
            commentET.setSelection(commentET.getText().length());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Subscribe
    public void VoiceCommentReplyWriteFinishEvent(VoiceCommentReplyWriteFinishEvent event){
        hideProgressDialog();
        _mActivity.onBackPressedSupport();
    }
}
