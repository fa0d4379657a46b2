/*
 * Shows the root shelf's books in a three-column grid and passes user actions to
 * ManagerShelfBooksPresenter. Commands from the host (tool-bar clicks, select all, finish) and
 * item selections arrive over EventBus at priority 2. Each of those handlers hands the event to
 * the presenter and then cancels delivery, so lower-priority subscribers never see it. The
 * presenter reports back through ManagerBooksView. Counts and tool-bar changes are re-posted as
 * events for the host to draw, while progress, state views and the delete dialog are handled here.
 * The presenter and the bus registration both live from initView to onDestroyView.
 */
package com.valviria.zdbooklibrary.ui.fragment.second.child;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.ManagerShelfBooksPresenter;
import com.valviria.zdbooklibrary.mvp.view.ManagerBooksView;
import com.valviria.zdbooklibrary.ui.adapter.BookItemDecoration;
import com.valviria.zdbooklibrary.ui.event.ClickFinishButtonEvent;
import com.valviria.zdbooklibrary.ui.event.ClickToolMenuDeleteButtonEvent;
import com.valviria.zdbooklibrary.ui.event.ClickToolMenuDownloadButtonEvent;
import com.valviria.zdbooklibrary.ui.event.ClickToolMenuGroupButtonEvent;
import com.valviria.zdbooklibrary.ui.event.CreateBookFolderEvent;
import com.valviria.zdbooklibrary.ui.event.DeleteBookFromManagerBookFolderEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerBookShelfMainDeleteButtonVisibleEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerBookShelfMainDownloadButtonVisibleEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerBookShelfMainGroupButtonVisibleEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerBookShelfMainRefreshTitleEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerBookShelfMainToolMenuVisibleEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerShelfEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerShelfFolderEvent;
import com.valviria.zdbooklibrary.ui.event.MoveInGroupEvent;
import com.valviria.zdbooklibrary.ui.event.MoveIntoFromManagerBookFolderEvent;
import com.valviria.zdbooklibrary.ui.event.MoveOutFromManagerBookFolderEvent;
import com.valviria.zdbooklibrary.ui.event.RefreshManagerBooksFragment;
import com.valviria.zdbooklibrary.ui.event.SelectAllBooksEvent;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ManagerBooksFragment extends BaseBackFragment implements ManagerBooksView {
    private StateLayout mStateLayout;
    private ProgressDialog progressDialog;
    /**
     * Grid of shelf items. Its layout manager, decoration and adapter come only from the
     * presenter's setAdapter call.
     */
    private RecyclerView recyclerView;                        //bookshelf
    /**
     * Created fresh in every initView with this fragment as its view, and destroyed in
     * onDestroyView.
     */
    private ManagerShelfBooksPresenter mPresenter;//presenter

    public static ManagerBooksFragment newInstance() {
        Bundle args = new Bundle();
        ManagerBooksFragment fragment = new ManagerBooksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manager_books,container,false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is torn down with the view, and the bus registration is removed right
        // after. No handler can reach the destroyed presenter, and the next onCreateView builds a
        // new one.
        mPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mStateLayout = (StateLayout) rootView.findViewById(R.id.stateLayout);

        // Handlers that use mPresenter can only run once registration is done, and by then this
        // line has run in the same call. getBookShelfCache then loads the shelf, and the same call
        // is reused for every later reload.
        mPresenter = new ManagerShelfBooksPresenter(_mActivity, this);
        //load data
        mPresenter.getBookShelfCache();
    }

    /**
     * 管理选择的图书
     *
     * @param managerBookEvent
     */
    @Subscribe(priority = 2)
    public void managerShelfEvent(ManagerShelfEvent managerBookEvent) {
        // After the presenter takes the book, cancelling delivery stops lower-priority subscribers
        // from acting on the same selection. The other priority-2 handlers below follow the same
        // pattern.
        mPresenter.selectBook(managerBookEvent.book);
        EventBus.getDefault().cancelEventDelivery(managerBookEvent);
    }

    /**
     * 管理选择的分类
     *
     * @param managerBookFolderEvent
     */
    @Subscribe(priority = 2)
    public void managerBooksFolderEvent(ManagerShelfFolderEvent managerBookFolderEvent) {
        // Folders are identified by their list position, not by an id.
        mPresenter.selectBookFolder(managerBookFolderEvent.position);
        EventBus.getDefault().cancelEventDelivery(managerBookFolderEvent);
    }

    /**
     * 创建分类
     *
     * @param createBookFolderEvent
     */
    @Subscribe(priority = 2)
    public void createBookFolderEvent(CreateBookFolderEvent createBookFolderEvent) {
        mPresenter.createBookFolder(createBookFolderEvent.folderName);
        EventBus.getDefault().cancelEventDelivery(createBookFolderEvent);
    }

    /**
     * 全选，全部选择，全部取消选择
     *
     * @param selectAllEvent
     */
    @Subscribe(priority = 2)
    public void selectAllBooks(SelectAllBooksEvent selectAllEvent) {
        mPresenter.clickSelectAll(selectAllEvent.select);
        EventBus.getDefault().cancelEventDelivery(selectAllEvent);
    }

    /**
     * 下面的工具栏的按钮点击事件，下载，分组，删除
     * <p/>
     * 下载
     */
    @Subscribe(priority = 2)
    public void clickToolMenuDownloadButton(ClickToolMenuDownloadButtonEvent clickToolMenuDownloadButtonEvent) {
        // Uses the id of the first stored user, or 0 when the list is null or empty. For example,
        // users with ids 12 and 30 give 12. clickFinish picks its user the same way.
        List<User> userList = DBUserUtil.getInstance(_mActivity).getUserInfoAll();
        int userId = 0;
        if (userList != null && userList.size() > 0){
            userId = userList.get(0).getId();
        }
        mPresenter.clickDownloadButton(userId);
        EventBus.getDefault().cancelEventDelivery(clickToolMenuDownloadButtonEvent);
    }

    /**
     * 分组
     *
     * @param clickToolMenuGroupButtonEvent
     */
    @Subscribe(priority = 2)
    public void clickToolMenuGroupButton(ClickToolMenuGroupButtonEvent clickToolMenuGroupButtonEvent) {
        mPresenter.clickGroupButton();
        EventBus.getDefault().cancelEventDelivery(clickToolMenuGroupButtonEvent);
    }

    /**
     * 删除
     *
     * @param clickToolMenuDeleteButtonEvent
     */
    @Subscribe(priority = 2)
    public void clickToolMenuDeleteButton(ClickToolMenuDeleteButtonEvent clickToolMenuDeleteButtonEvent) {
        mPresenter.clickDeleteButton();
        EventBus.getDefault().cancelEventDelivery(clickToolMenuDeleteButtonEvent);
    }

    /**
     * 点击完成后的操作
     *
     * @param clickFinishButtonEvent
     */
    @Subscribe(priority = 2)
    public void clickFinish(ClickFinishButtonEvent clickFinishButtonEvent) {
        List<User> userList = DBUserUtil.getInstance(_mActivity).getUserInfoAll();
        int userId = 0;
        if (userList != null && userList.size() > 0){
            userId = userList.get(0).getId();
        }
        // Passes the activity along with the user id, so the presenter can use a context for its
        // finish step.
        mPresenter.managerFinish(_mActivity, userId);
        EventBus.getDefault().cancelEventDelivery(clickFinishButtonEvent);
    }

    /**
     * 管理移出分类的书籍
     *
     * @param moveOutFromManagerBookFolderEvent
     */
    @Subscribe
    public void moveOutFromManagerBookFolderEvent(MoveOutFromManagerBookFolderEvent moveOutFromManagerBookFolderEvent) {
        // Moving a book out of a folder reloads the whole shelf cache instead of patching the
        // list. These reload handlers use default priority and do not cancel delivery, so other
        // subscribers still get the event.
        mPresenter.getBookShelfCache();
    }

    /**
     * 管理移入到分类的书籍
     *
     * @param moveIntoFromManagerBookFolderEvent
     */
    @Subscribe
    public void moveIntoFromManagerBookFolderEvent(MoveIntoFromManagerBookFolderEvent moveIntoFromManagerBookFolderEvent) {
        mPresenter.getBookShelfCache();
    }

    /**
     * 从分组中删除
     *
     * @param deleteBookFromManagerBookFolderEvent
     */
    @Subscribe
    public void deleteBookFromManagerBookFolderEvent(DeleteBookFromManagerBookFolderEvent deleteBookFromManagerBookFolderEvent) {
        mPresenter.getBookShelfCache();
    }

    @Subscribe(priority = 2)
    public void moveIntoGroupEvent(MoveInGroupEvent moveInGroupEvent){
        // Passes both ids from the event to the presenter in the order cacheFolderId, then
        // folderId.
        mPresenter.moveIntoGroup(moveInGroupEvent.cacheFolderId,moveInGroupEvent.folderId);
        EventBus.getDefault().cancelEventDelivery(moveInGroupEvent);
    }

    @Subscribe
    public void refresh(RefreshManagerBooksFragment refreshManagerBooksFragment) {
        mPresenter.getBookShelfCache();
    }

    @Override
    public void startFragment(SupportFragment fragment) {
        start(fragment);
    }

    //  showDialog
    @Override
    public void showDialog(String message) {
        // Builds a confirm dialog from a custom layout with the presenter's message. Cancel only
        // dismisses it. OK dismisses it first and then asks the presenter to delete the selected
        // books.
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.dialog_delete_book_from_shelf,null,false);
        final TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        final TextView okTv = (TextView) view.findViewById(R.id.ok_tv);
        TextView tipsTv = (TextView) view.findViewById(R.id.tips_tv);
        tipsTv.setText(message);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mPresenter.doDeleteBooksFromShelf();
            }
        });
        dialog.show();
    }

    @Override
    public void onFinishFragment() {
        onBackPressedSupport();
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }



    /**************************************************** presenter callback **********************************************/
    @Override
    public void showProgressDialog(String msg) {
        // The dialog is created lazily and cannot be cancelled by the back key or an outside
        // touch, so an operation cannot be abandoned midway. The message is updated on every call,
        // even when the dialog already exists.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        //用于设置progress对话框的提示消息
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes the next showProgressDialog create a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public void showLoadingView() {
        mStateLayout.showLoadingView();
    }

    @Override
    public void showContentView() {
        mStateLayout.showContentView();
    }

    @Override
    public void showErrorView() {
        mStateLayout.showErrorView();
    }


    @Override
    public void setAdapter(MultiTypeAdapter adapter, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // The grid has three spans. The same spanSizeLookup drives the layout manager and
        // BookItemDecoration, so spacing follows each item's span. For example, an item with span
        // size 3 takes a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        int space = getResources().getDimensionPixelSize(R.dimen.normal_space);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.addItemDecoration(new BookItemDecoration(space, spanSizeLookup));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onRefreshBookFolderName(String folderName) {

    }

    @Override
    public void onRefreshTitle(int count) {
        // The host fragment turns this count into the "selected N books" title. A count of 0
        // disables its group and delete icons.
        EventBus.getDefault().post(new ManagerBookShelfMainRefreshTitleEvent(count));
    }

    @Override
    public void showToolMenu() {
        // This and the button callbacks below only post visibility events. The host shows or
        // removes the bar, or swaps the button tints between white and grey.
        EventBus.getDefault().post(new ManagerBookShelfMainToolMenuVisibleEvent(true));
    }

    @Override
    public void hideToolMenu() {
        EventBus.getDefault().post(new ManagerBookShelfMainToolMenuVisibleEvent(false));
    }

    @Override
    public void showDownloadButton() {
        EventBus.getDefault().post(new ManagerBookShelfMainDownloadButtonVisibleEvent(true));
    }

    @Override
    public void hideDownloadButton() {
        EventBus.getDefault().post(new ManagerBookShelfMainDownloadButtonVisibleEvent(false));
    }

    @Override
    public void showGroupButton() {
        EventBus.getDefault().post(new ManagerBookShelfMainGroupButtonVisibleEvent(true));
    }

    @Override
    public void hideGroupButton() {
        EventBus.getDefault().post(new ManagerBookShelfMainGroupButtonVisibleEvent(false));
    }

    @Override
    public void showDeleteButton() {
        EventBus.getDefault().post(new ManagerBookShelfMainDeleteButtonVisibleEvent(true));
    }

    @Override
    public void hideDeleteButton() {
        EventBus.getDefault().post(new ManagerBookShelfMainDeleteButtonVisibleEvent(false));
    }
}
