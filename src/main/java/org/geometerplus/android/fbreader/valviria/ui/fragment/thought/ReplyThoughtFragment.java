/*
 * Shows one book thought and lets the user post a reply to it, or to one of its replies.
 * newInstance packs ids and labels into arguments, and onCreate unpacks them and fetches the
 * thought through Util.getBookOneThought. When the fetch returns, onCreate picks the sender of the
 * targeted reply and fills the header views with refreshUi. initView wires an EmojiFragment whose
 * clicks insert or delete bracketed emoji text in the reply box, and displayTextView re-renders
 * the box after each change. Submitting hands the text to ReplyThoughtPresenter, which answers
 * through this fragment's own onSuccess and onFail.
 */
package org.geometerplus.android.fbreader.valviria.ui.fragment.thought;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.util.Log;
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
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.ThoughtReply;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.fragment.EmojiFragment;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.io.IOException;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtReplyRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.presenter.ReplyThoughtPresenter;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

/**
 * 回复感想
 */
public class ReplyThoughtFragment extends BaseBackFragment implements BaseView ,View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private TextView tvSubmit; //提交
    private EditText etReply; //回复
    private ImageView ivHeader; //头像
    private TextView tvUserName;//用户名
    private TextView tvTime;// 时间
    private TextView tvLikeCount;//点赞数
    private TextView tvUnlikeCount;//踩数
    private TextView tvPublic;//公开状态
    private ImageView ivPublic;//公开状态图标
    private TextView tvChapter;//章节信息
    private TextView tvThoughtCount;//感想数
    private TextView tvContent;//内容
    private ImageView ivEmoj;//表情
    private FrameLayout emojiFL;

    private EmojiFragment emojiFragment;
    /**
     * Id of the reply being answered. refreshUi treats any value above 0 as a reply to a reply,
     * and anything else as a reply to the thought itself.
     */
    private long mReplyId;
    private String mBookName = "";
    private long mThoughtId;
    private long mBookId;

    private ReplyThoughtPresenter mPresenter;
    private String mReplyContent = "";
    private String chapterNum;
    /**
     * Count shown as 共N条 under the thought; it comes in through the bookCount argument and is not
     * computed here.
     */
    private int mBookThoughtCount = 0;

    private int mUserId;//用户id
    private String mSendName = "";//sendName

    /**
     * -1 means no paragraph, and refreshUi then leaves the paragraph part out of the chapter
     * label.
     */
    private int paragraphIndex = -1;//段落索引
    private int chapterIndex = 0;//章节索引
    private int pageIndex = 0;//页码索引

    /**
     * Recipient sent with the reply. It stays 0 unless the fetched thought holds a reply whose
     * replyId equals mReplyId.
     */
    private int mSenderId;

    private BookThought mBookThought;
    /**
     * Whether the emoji panel is open. It is kept in a field so that a view rebuilt by initView
     * restores the same state.
     */
    private boolean showEmoji = false;

    /**
     * Every key written here must match the key read back in onCreate; the sender id is not among
     * the arguments, but is read from the reply replyId of the thought that onCreate fetches.
     */
    public static ReplyThoughtFragment newInstance(int uerId, long bookId, String bookName, String chapterNum, int count, long thoughtId, long replyId, String sendName, int paragraphIndex, int chapterIndex, int pageIndex) {
        Log.d("thought", "ReplyThoughtFragment newInstance");
        Bundle args = new Bundle();
        args.putInt("userId", uerId);
        args.putLong("bookThoughtId", thoughtId);
        args.putLong("bookId", bookId);
        args.putString("bookName", bookName);
        args.putLong("replyId", replyId);
        args.putString("chapterNum", chapterNum);
        args.putInt("bookCount", count);
        args.putString("sendName", sendName);
        args.putInt("paragraphIndex", paragraphIndex);
        args.putInt("chapterIndex", chapterIndex);
        args.putInt("pageIndex", pageIndex);
        ReplyThoughtFragment fragment = new ReplyThoughtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to 0 or null from the Bundle getters; only sendName has an
            // explicit empty default.
            mUserId = bundle.getInt("userId");
            mThoughtId = bundle.getLong("bookThoughtId");
            mBookId = bundle.getLong("bookId");
            mBookName = bundle.getString("bookName");
            mReplyId = bundle.getLong("replyId");
            chapterNum = bundle.getString("chapterNum");
            mBookThoughtCount = bundle.getInt("bookCount");

            mSendName = bundle.getString("sendName","");



            paragraphIndex = bundle.getInt("paragraphIndex");
            chapterIndex = bundle.getInt("chapterIndex");
            pageIndex = bundle.getInt("pageIndex");
            // The fetch reports to its own anonymous callback, not to this fragment's BaseView
            // methods, so its result never reaches onSuccess below, which would close the screen.
            Util.getBookOneThought(mUserId, mBookId, mThoughtId, new BaseView() {
                @Override
                public void onSuccess(String result) {
                    // The response is a JSON array of thoughts. Only its first element is used,
                    // and an empty or null list leaves the header views unfilled.
                    BookThought[] dataList = JsonUtil.fromJson(result, BookThought[].class);
                    List<BookThought> thoughtList = CollectionUtil.asList(dataList);
                    if (thoughtList != null && thoughtList.size() > 0) {
                        mBookThought = thoughtList.get(0);
                        // A reply to a reply goes to that reply's sender; 0 leaves it to the
                        // thought's writer.
                        if (mBookThought.thoughtReplies != null) {
                            // The loop has no break, so if several replies share the id, the last
                            // one wins.
                            for (ThoughtReply reply : mBookThought.thoughtReplies) {
                                if (reply.replyId == mReplyId) {
                                    mSenderId = reply.senderId;
                                }
                            }
                        }
                        // refreshUi writes into the views that initView looked up, so it relies on
                        // onCreateView having already run.
                        refreshUi();
                    }
                }

                @Override
                public void onFail(int errCode, String err) {

                }
            });
        }

        // The presenter is created after the fetch starts; it is only used once submit is tapped.
        mPresenter = new ReplyThoughtPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_reply_thought, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        tvSubmit  = (TextView) view.findViewById(R.id.submit_tv);
        etReply  = (EditText) view.findViewById(R.id.reply_et);
        ivHeader  = (ImageView) view.findViewById(R.id.header_iv);
        tvUserName  = (TextView) view.findViewById(R.id.user_name_tv);
        tvTime  = (TextView) view.findViewById(R.id.time_tv);
        tvLikeCount  = (TextView) view.findViewById(R.id.like_count_tv);
        tvUnlikeCount  = (TextView) view.findViewById(R.id.unlike_count_tv);
        tvPublic  = (TextView) view.findViewById(R.id.publish_status_tv);
        ivPublic  = (ImageView) view.findViewById(R.id.publish_iv);
        tvChapter  = (TextView) view.findViewById(R.id.chapter_tv);
        tvThoughtCount  = (TextView) view.findViewById(R.id.thought_count_tv);
        tvContent  = (TextView) view.findViewById(R.id.content_tv);
        ivEmoj  = (ImageView) view.findViewById(R.id.emoj_iv);
        emojiFL  = (FrameLayout) view.findViewById(R.id.emoji_fl);

        emojiFragment = EmojiFragment.newInstance();
        // The emoji fragment is always loaded into emoji_fl; showEmoji only decides whether the
        // container is visible.
        loadRootFragment(R.id.emoji_fl, emojiFragment);
        if (showEmoji) {
            emojiFL.setVisibility(View.VISIBLE);
        } else {
            emojiFL.setVisibility(View.GONE);
        }

        initToolbarNav(mToolbar);
        mTitleTextView.setText(mBookName);
        emojiFragment.setListener(new EmojiFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiDelete() {
                String text = etReply.getText().toString();
                if (text.isEmpty()) {
                    return;
                }
                // Emoji are held as bracketed text, so a trailing ']' means the last token is an
                // emoji, and everything from the last '[' to the end is cut. For example,
                // "hi[smile]" gives index 2, and deleting 2 to 9 leaves "hi". This works on the
                // end of the text whatever the cursor position. Without a '[', or when the text
                // ends in another character, a DEL key event removes one character at the cursor
                // instead.
                if ("]".equals(text.substring(text.length() - 1, text.length()))) {
                    int index = text.lastIndexOf("[");
                    if (index == -1) {
                        int action = KeyEvent.ACTION_DOWN;
                        int code = KeyEvent.KEYCODE_DEL;
                        KeyEvent event = new KeyEvent(action, code);
                        etReply.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                        displayTextView();
                        return;
                    }
                    etReply.getText().delete(index, text.length());
                    displayTextView();
                } else {
                    int action = KeyEvent.ACTION_DOWN;
                    int code = KeyEvent.KEYCODE_DEL;
                    KeyEvent event = new KeyEvent(action, code);
                    etReply.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    displayTextView();
                }
            }

            @Override
            public void onEmojiClick(Emoji bean) {
                if (bean != null) {
                    // getSelectionStart is -1 when the box has no selection, so the emoji is
                    // appended; otherwise it goes in at the cursor.
                    int index = etReply.getSelectionStart();
                    Editable editable = etReply.getEditableText();
                    if (index < 0) {
                        editable.append(bean.getContent());
                    } else {
                        editable.insert(index, bean.getContent());
                    }

                }
                // This runs even when bean is null, re-rendering the unchanged text.
                displayTextView();

            }
        });

        tvSubmit.setOnClickListener(this);
        ivEmoj.setOnClickListener(this);
    }

    private void displayTextView() {
        try {
            // The bracketed codes are rendered back into the box, and then the cursor is moved to
            // the end. After an insert in mid-text, the cursor therefore jumps to the end rather
            // than staying after the emoji.
            EmojiUtil.handlerEmojiText(etReply, etReply.getText().toString(), _mActivity);

            etReply.setSelection(etReply.getText().length());

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void refreshUi() {
        if (mReplyId > 0) {
            etReply.setHint("回复 " + mSendName);
        } else {
            etReply.setHint("回复 " + mBookThought.nickName);
        }

        tvContent.setText(""+mBookThought.content);
        // This label is overwritten just below in both branches.
        tvChapter.setText(chapterNum);


        // With chapterIndex 3, chapterNum "X" and paragraphIndex 5, the label reads 第3章X  第5段;
        // with paragraphIndex -1 it stops after X.
        if (paragraphIndex == -1) {
            tvChapter.setText("第" + chapterIndex + "章" + chapterNum);
        } else {
            tvChapter.setText("第" + chapterIndex + "章" + chapterNum + "  第" + paragraphIndex + "段");
        }

        tvThoughtCount.setText("共" + mBookThoughtCount + "条");
        ImageLoaderUtil.ImageLoader(ivHeader, mBookThought.getHeaderUrl(), new GlideCircleTransform(_mActivity));
        tvUserName.setText(mBookThought.nickName);
        tvTime.setText(TimeUtil.DateToString(mBookThought.time));
        tvLikeCount.setText("" + mBookThought.likeCount);
        tvUnlikeCount.setText("" + mBookThought.unlikeCount);


        // Only an isPublic of 1 counts as public; any other value shows the private text and the
        // lock icon.
        if (mBookThought.isPublic==1){
            tvPublic.setText("公开");
            ivPublic.setImageResource(R.drawable.icon_gk);
        }else {
            tvPublic.setText("私密");
            ivPublic.setImageResource(R.drawable.lock_close);
        }
    }

    @Override
    public void onSuccess(String result) {
        // Reached through the presenter, which was given this fragment as its view. The keyboard
        // is hidden, subscribers get a BookThoughtReplyRefreshEvent, and the screen is popped.
        hideSoftInput();
        EventBus.getDefault().post(new BookThoughtReplyRefreshEvent());
        _mActivity.onBackPressedSupport();
    }

    @Override
    public void onFail(int errCode, String err) {
        // The error text is shown as is, and the reply box keeps its content for another try.
        ToastUtil.showToast(err);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.submit_tv == id) {
            mReplyContent = etReply.getText().toString();
            // The text is sent as typed, bracketed emoji codes included, with mSenderId as
            // resolved in onCreate: 0 if the fetch found no match or has not returned.
            mPresenter.sendBookThoughtReply(mUserId, mThoughtId, mSenderId, mReplyContent, mReplyId);
        } else if (R.id.emoj_iv == id) {
            if (showEmoji) {
                showEmoji = false;
                emojiFL.setVisibility(View.GONE);
            } else {
                showEmoji = true;
                emojiFL.setVisibility(View.VISIBLE);

            }
        }
    }
}
