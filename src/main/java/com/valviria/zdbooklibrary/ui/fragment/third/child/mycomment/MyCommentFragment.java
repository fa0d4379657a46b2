/*
 * Lists the user's own book reviews and lets the user like, edit or delete one. initView registers
 * the fragment on the default EventBus, builds a one-column list and asks the presenter for all
 * comments; presenter results come back through the BookCommentView methods. Item actions arrive
 * as bus events carrying an index into mItems. Likes go straight to the presenter, edits open
 * WriteCommentFragment with the comment's fields, and deletes ask for confirmation first. A
 * WriteCommentFragmentSuccessEvent reloads the whole list.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.mycomment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valviria.booklibrarymvp.model.bean.BookComment;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyCommentPresenter;
import com.valviria.zdbooklibrary.mvp.view.BookCommentView;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookCommentProvider;
import com.valviria.zdbooklibrary.ui.event.BookCommentLikeEvent;
import com.valviria.zdbooklibrary.ui.event.DeleteBookCommentEvent;
import com.valviria.zdbooklibrary.ui.event.WriteBookCommentEvent;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.WriteCommentFragmentSuccessEvent;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.WriteCommentFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCommentFragment extends StateLayoutBaseFragment implements BookCommentView {
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mMultiTypeAdapter;
    private List<Object> mItems = new ArrayList<>();
    private MyCommentPresenter mPresenter;
    private int mUserId;
    /**
     * Index of the comment chosen for deletion, -1 until a DeleteBookCommentEvent arrives;
     * deleteSuccess removes the item at this index.
     */
    private int mDelPosition = -1;

    public static MyCommentFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        MyCommentFragment fragment = new MyCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
        }

        mPresenter = new MyCommentPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_only_state_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * The list is replaced only when the result has at least one comment; a null or empty array
     * keeps the previous items and still shows the content view.
     */
    @Override
    public void onSuccess(String result) {
        stateLayout.showContentView();
        BookComment[] array = JsonUtil.fromJson(result, BookComment[].class);
        List<BookComment> list = CollectionUtil.asList(array);
        if (list != null && list.size() > 0) {
            mItems.clear();
            mItems.addAll(list);
            if (mMultiTypeAdapter != null) {
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        stateLayout.showErrorView();
    }

    @Override
    public void likeSuccess(String result) {

    }

    /**
     * Shows the error message as a toast; the list is left unchanged.
     */
    @Override
    public void likeFailure(int errorCode, String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }


    /**
     * Uses the index stored by DeleteComment, so whatever item sits at that position when the
     * response arrives is the one removed, then the whole list is redrawn.
     */
    @Override
    public void deleteSuccess(String result) {
        mItems.remove(mDelPosition);
        if (mMultiTypeAdapter != null)
            mMultiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteFailure(int errorCode, String errorMsg) {
        ToastUtil.showToast(errorCode);
    }

    /**
     * Pairs with the register call in initView so the bus stops delivering item events once the
     * view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads every comment for the user, so an edit saved in WriteCommentFragment appears in this
     * list.
     */
    @Subscribe
    public void WriteCommentFragmentSuccess(WriteCommentFragmentSuccessEvent event) {
        mPresenter.loadAllData(mUserId);
    }

    /**
     * Sends the comment's id with the like type and object type taken from the event; the result
     * arrives in likeSuccess or likeFailure.
     */
    @Subscribe
    public void LikeComment(BookCommentLikeEvent event) {
        int commentPostion = event.position;
        int likeType = event.likeType;
        int bookCommentType = event.objectType;

        BookComment comment = (BookComment) mItems.get(commentPostion);
        mPresenter.likeComment(mUserId, comment.id, likeType, bookCommentType);
    }

    /**
     * Opens the editor prefilled with the comment's book id, book name, comment id, content and
     * score.
     */
    @Subscribe
    public void WriteComment(WriteBookCommentEvent event) {
        int positon = event.position;
        BookComment comment = (BookComment) mItems.get(positon);

        start(WriteCommentFragment.newInstance(mUserId, comment.bookId, comment.bookName, comment.id,
                comment.content, comment.score));
    }

    @Subscribe
    public void DeleteComment(DeleteBookCommentEvent event) {
        // Saved before the dialog opens because the click listener and deleteSuccess both read it
        // later.
        this.mDelPosition = event.position;
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setMessage("确定要删除这一条评论吗?")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reads the comment at mDelPosition at click time and sends its id to the
                        // presenter.
                        BookComment comment = (BookComment) mItems.get(mDelPosition);
                        mPresenter.deleteComment(mUserId, comment.id);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        builder.show();
    }

    private void initView(View view) {
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The padding and margins below use one dimension on all four sides, giving each edge both
        // an outer margin and an equal inner padding.
        mRecyclerView.setBackgroundResource(R.drawable.bg_1);
        int paddingTopDefault = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        mRecyclerView.setPadding(paddingTopDefault, paddingTopDefault,
                paddingTopDefault, paddingTopDefault);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.MATCH_PARENT);

        layoutParams.leftMargin = paddingTopDefault;
        layoutParams.rightMargin = paddingTopDefault;
        layoutParams.topMargin = paddingTopDefault;
        layoutParams.bottomMargin = paddingTopDefault;
        mRecyclerView.setLayoutParams(layoutParams);
        initStateLayoutAndToolbar(view, "我的书评");
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(BookComment.class, new BookCommentProvider());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The loading view stays until onSuccess or onFail replaces it.
        stateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId);
    }

    /**
     * Reissues the full load used by initView without switching to the loading view.
     */
    @Override
    public void TryToLoadContentImplement() {
        mPresenter.loadAllData(mUserId);
    }
}
