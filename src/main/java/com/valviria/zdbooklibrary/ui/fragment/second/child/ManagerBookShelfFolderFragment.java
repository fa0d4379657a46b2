/*
 * Edits the books of one cached shelf folder through ManagerShelfBooksPresenter: selecting books,
 * renaming the folder, grouping, downloading and deleting. Button clicks arrive as EventBus
 * events, which the priority-3 subscribers hand to the presenter and then cancel so lower-priority
 * subscribers are skipped. The presenter's view callbacks are turned back into posted events
 * carrying the selection count and the visibility of the tool menu and its download, group and
 * delete buttons. The fragment registers when its view is built and, in onDestroyView, unregisters
 * after the presenter's own cleanup. Back presses pop this fragment when its
 * ManagerBookShelfMainFragment parent holds more than one child.
 */
package com.valviria.zdbooklibrary.ui.fragment.second.child;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.ManagerShelfBooksPresenter;
import com.valviria.zdbooklibrary.mvp.view.ManagerBooksView;
import com.valviria.zdbooklibrary.ui.adapter.BookItemDecoration;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookGridProvider;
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
import com.valviria.zdbooklibrary.ui.event.MoveOutFromGroupEvent;
import com.valviria.zdbooklibrary.ui.event.MoveOutFromManagerBookFolderEvent;
import com.valviria.zdbooklibrary.ui.event.SelectAllBooksEvent;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ManagerBookShelfFolderFragment extends BaseFragment implements ManagerBooksView {
    /**
     * Column count of the grid built in initView.
     */
    public static final int SPAN_COUNT = 3;
    private RecyclerView recyclerView;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * List handed to the adapter created in initView; the presenter can later swap in a whole new
     * adapter through setAdapter.
     */
    private List<Object> items = new ArrayList<>();
    private long cacheFolderId; //文件夹在缓存文件夹中id
    private EditText folderNameET;
    /**
     * Latest text of the name field, updated after every edit.
     */
    private String newFoolderName;
    private ManagerShelfBooksPresenter presenter;
    private ProgressDialog progressDialog;
    private BookItemDecoration bookItemDecoration;

    public static ManagerBookShelfFolderFragment newInstance(long cacheFolderId) {
        ManagerBookShelfFolderFragment fragment = new ManagerBookShelfFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("cacheFolderId", cacheFolderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            cacheFolderId = bundle.getLong("cacheFolderId");
        }
        // Debug log of the folder id read from the arguments.
        Log.d("debug", "ManagerBookShelfFolderFragment folderId:" + cacheFolderId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_shelf_folder, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard the name field may have opened before the view goes away.
        hideSoftInput();
        // presenter is created in initView, so this relies on onCreateView having run.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 书架中书籍的选择
     */
    @Subscribe(priority = 3)
    public void managerShelfEvent(ManagerShelfEvent managerShelfEvent) {
        // Priority 3 runs ahead of the priority-2 shelf handlers, and cancelling stops them from
        // also acting on the selection.
        presenter.selectBook(managerShelfEvent.book);
        EventBus.getDefault().cancelEventDelivery(managerShelfEvent);
    }

    /**
     * 分组
     */
    @Subscribe(priority = 3)
    public void managerBooksFolderEvent(ManagerShelfFolderEvent managerBooksFolderEvent) {
        // Only the position from the event reaches the presenter.
        presenter.selectBookFolder(managerBooksFolderEvent.position);
        EventBus.getDefault().cancelEventDelivery(managerBooksFolderEvent);
    }

    /**
     * 接收新建folder事件
     */
    @Subscribe(priority = 3)
    public void createBookFolderEvent(CreateBookFolderEvent createBookFolderEvent) {
        // The new folder's name comes straight from the event.
        presenter.createBookFolder(createBookFolderEvent.folderName);
        EventBus.getDefault().cancelEventDelivery(createBookFolderEvent);
    }


    /**
     * 全选按钮事件
     */
    @Subscribe(priority = 3)
    public void selectAllBooks(SelectAllBooksEvent selectAllBooksEvent) {
        // The event's select flag tells the presenter whether to select or clear all books.
        presenter.clickSelectAll(selectAllBooksEvent.select);
        EventBus.getDefault().cancelEventDelivery(selectAllBooksEvent);
    }

    /**
     * 下载按钮事件
     */
    @Subscribe(priority = 3)
    public void clickToolMenuDownloadButton(ClickToolMenuDownloadButtonEvent clickToolMenuDownloadButtonEvent) {
        // The user id falls back to 0 when no user is stored; otherwise it is the first stored
        // user's id, so with users 7 and 9 in the list, 7 is used.
        int userId = 0;
        List<User> userList = DBUserUtil.getInstance(_mActivity).getUserInfoAll();
        if (userList != null && userList.size() > 0) {
            userId = userList.get(0).getId();
        }
        presenter.clickDownloadButton(userId);
        EventBus.getDefault().cancelEventDelivery(clickToolMenuDownloadButtonEvent);
    }

    /**
     * 分组按钮事件
     */
    @Subscribe(priority = 3)
    public void clickToolMenuGroupButton(ClickToolMenuGroupButtonEvent clickToolMenuGroupButtonEvent) {
        // Grouping is left entirely to the presenter.
        presenter.clickGroupButton();
        EventBus.getDefault().cancelEventDelivery(clickToolMenuGroupButtonEvent);
    }

    /**
     * 删除按钮事件
     */
    @Subscribe(priority = 3)
    public void clickToolMenuDeleteButton(ClickToolMenuDeleteButtonEvent clickToolMenuDeleteButtonEvent) {
        // The presenter can answer with showDialog, which asks for confirmation before anything is
        // deleted.
        presenter.clickDeleteButton();
        EventBus.getDefault().cancelEventDelivery(clickToolMenuDeleteButtonEvent);
    }

    /**
     * 完成按钮事件
     */
    @Subscribe(priority = 3)
    public void clickFinish(ClickFinishButtonEvent clickFinishButtonEvent) {
        // Same user lookup as for downloading: the first stored user, or 0 when none are stored.
        int userId = 0;
        List<User> userList = DBUserUtil.getInstance(_mActivity).getUserInfoAll();
        if (userList != null && userList.size() > 0) {
            userId = userList.get(0).getId();
        }
        presenter.managerFinish(_mActivity, userId);
        EventBus.getDefault().cancelEventDelivery(clickFinishButtonEvent);
    }

    /**
     * 移出分组
     */
    @Subscribe
    public void moveOutFromGroupEvent(MoveOutFromGroupEvent moveOutFromGroupEvent) {
        // Default priority and no cancellation, so every other subscriber also receives this
        // event. The books are moved out before this screen goes back.
        presenter.moveOutFromGroup();
        onBackPressedSupport();
    }

    /**
     * 移入分组
     */
    @Subscribe(priority = 3)
    public void moveIntoGroupEvent(MoveInGroupEvent moveInGroupEvent) {
        // The move uses both ids from the event, then this screen goes back before delivery is
        // cancelled.
        presenter.moveIntoGroup(moveInGroupEvent.cacheFolderId, moveInGroupEvent.folderId);
        onBackPressedSupport();
        EventBus.getDefault().cancelEventDelivery(moveInGroupEvent);
    }

    /**
     * 从分组中删除书籍后刷新
     */
    @Subscribe
    public void deleteBookFromManagerBookFolderEvent(DeleteBookFromManagerBookFolderEvent deleteBookFromManagerBookFolderEvent) {
        // Not cancelled, so other subscribers still get the event; this screen reloads the same
        // folder.
        presenter.getBooksFolderBooksCache(cacheFolderId);
    }

    /**
     * 移出分组后刷新
     */
    @Subscribe(priority = 3)
    public void moveOutFromManagerBookFolderEvent(MoveOutFromManagerBookFolderEvent moveOutFromManagerBookFolderEvent) {
        // Reloads the folder so books that were moved out disappear from the grid.
        presenter.getBooksFolderBooksCache(cacheFolderId);
        EventBus.getDefault().cancelEventDelivery(moveOutFromManagerBookFolderEvent);
    }

    private void initView(View view) {
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        folderNameET = (EditText) view.findViewById(R.id.name_et);
        // Only Book items have a provider, so the adapter can render books and nothing else.
        multiTypeAdapter = new MultiTypeAdapter(items);
        multiTypeAdapter.register(Book.class, new BookGridProvider());
        folderNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so the presenter receives every intermediate name. It also
                // runs when onRefreshBookFolderName sets the text from code.
                newFoolderName = s.toString();
                presenter.changeFolderName(cacheFolderId, newFoolderName);
            }
        });
        // Every item takes one column, so each row holds SPAN_COUNT books.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        };
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, SPAN_COUNT);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.normal_space);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        // Kept in a field so setAdapter can remove it before adding a replacement, which stops
        // spacing from stacking.
        bookItemDecoration = new BookItemDecoration(itemSpace, spanSizeLookup);
        recyclerView.addItemDecoration(bookItemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(multiTypeAdapter);
        // The presenter is created only after the grid is set up, and the first load uses
        // cacheFolderId.
        presenter = new ManagerShelfBooksPresenter(_mActivity, this);
        presenter.getBooksFolderBooksCache(cacheFolderId);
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

    @Override
    public void showProgressDialog(String tips) {
        // The dialog is built lazily and cannot be cancelled by back or an outside touch, so only
        // hideProgressDialog closes it. Calling show again just updates the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(tips);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so the next showProgressDialog builds a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // Rebuilds the grid with a new layout manager and the presenter's span lookup; three
        // columns as in initView.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.normal_space);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        // The old decoration is removed first; otherwise each call would add another spacing pass.
        if (bookItemDecoration != null) {
            recyclerView.removeItemDecoration(bookItemDecoration);
        }
        bookItemDecoration = new BookItemDecoration(itemSpace, spanSizeLookup);
        recyclerView.addItemDecoration(bookItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showMessage(String info) {
        ToastUtil.showToast(info);
    }

    @Override
    public void startFragment(SupportFragment fragment) {
    }

    @Override
    public void onFinishFragment() {
        // Back handling decides whether to pop this child or defer to the default behaviour.
        onBackPressedSupport();
    }

    @Override
    public void onRefreshBookFolderName(String folderName) {
        // Setting the text fires the TextWatcher, which passes the same name to changeFolderName.
        folderNameET.setText(folderName);
    }

    @Override
    public void onRefreshTitle(int managerCount) {
        // The selection count is posted so a subscriber can show it in a title.
        EventBus.getDefault().post(new ManagerBookShelfMainRefreshTitleEvent(managerCount));
    }

    @Override
    public void showToolMenu() {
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

    @Override
    public void showDialog(String messageStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        // The dialog uses a custom layout with its own cancel and OK views instead of the
        // builder's buttons.
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.dialog_delete_book_from_shelf, null, false);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) view.findViewById(R.id.ok_tv);
        TextView messageTv = (TextView) view.findViewById(R.id.tips_tv);
        messageTv.setText(messageStr);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Deletion runs only from OK, after the dialog is closed; cancel just closes it.
                presenter.doDeleteBooksFromShelf();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onBackPressedSupport() {
        // The pop path applies only when the parent is a ManagerBookShelfMainFragment.
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof ManagerBookShelfMainFragment) {
            // Counts the parent's child fragments: with 2, this fragment is popped and the press
            // is consumed; with 1, the default handling runs.
            int count = parent.getChildFragmentManager().getFragments().size();
            if (count > 1) {
                pop();
                return true;
            } else {
                return super.onBackPressedSupport();
            }
        } else {
            return super.onBackPressedSupport();
        }
    }

}
