/*
 * Hosts the book-shelf management screen: a toolbar whose title shows how many books are selected
 * and whose menu has a finish action, a bottom tool bar with download, group, delete and
 * select-all controls, and a child fragment inside book_shelf_fl. It reaches the child only
 * through the default EventBus. Clicks go out as ClickToolMenu*, SelectAllBooksEvent and
 * ClickFinishButtonEvent posts, and title counts and visibility events come back and are drawn
 * here (ManagerBooksFragment below sends them). onCreate must read the arguments before
 * onCreateView, because initView picks the child from those ids. The bus registration lasts from
 * initView to onDestroyView.
 */
package com.valviria.zdbooklibrary.ui.fragment.second.child;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.view.ManagerBookShelfMainView;
import com.valviria.zdbooklibrary.ui.event.BookShelfDoFinishEvent;
import com.valviria.zdbooklibrary.ui.event.ClickFinishButtonEvent;
import com.valviria.zdbooklibrary.ui.event.ClickToolMenuDeleteButtonEvent;
import com.valviria.zdbooklibrary.ui.event.ClickToolMenuDownloadButtonEvent;
import com.valviria.zdbooklibrary.ui.event.ClickToolMenuGroupButtonEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerBookShelfMainDeleteButtonVisibleEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerBookShelfMainDownloadButtonVisibleEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerBookShelfMainGroupButtonVisibleEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerBookShelfMainRefreshTitleEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerBookShelfMainToolMenuVisibleEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerMainFragmentStartFragment;
import com.valviria.zdbooklibrary.ui.event.SelectAllBooksEvent;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ManagerBookShelfMainFragment extends BaseBackFragment implements View.OnClickListener,ManagerBookShelfMainView {
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private ImageView mDownloadIV;
    private ImageView mFolderIV;
    private ImageView mDeleteIV;
    private LinearLayout toolMenuLL;
    private TextView mSelectAllTV;
    private int mUserId = 0;//用户id
    private long mBooksFolderId = 0;//分类id
    /**
     * Both folder ids default to 0. initView loads the root shelf only when both are at or below
     * 0; otherwise the folder fragment gets cacheFolderId.
     */
    private long cacheFolderId = 0;
    //是否全选
    private boolean hasSelectAll = false;

    /**
     * Packs the three ids under the same keys that onCreate reads back. For example,
     * newInstance(7, 0, 0) leads to the root shelf, and newInstance(7, 0, 5) leads to the folder
     * fragment with id 5.
     */
    public static ManagerBookShelfMainFragment newInstance(int userId,
                                                           long booksFolderId,
                                                           long cacheFolderId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("booksFolderId", booksFolderId);
        args.putLong("cacheFolderId",cacheFolderId);
        ManagerBookShelfMainFragment fragment = new ManagerBookShelfMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, the ids keep their 0 defaults, so the root shelf is chosen.
        if(bundle != null){
            mUserId = bundle.getInt("userId");
            mBooksFolderId = bundle.getLong("booksFolderId");
            cacheFolderId = bundle.getLong("cacheFolderId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manager_shelf2,container,false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView. EventBus rejects registering a subscriber that
        // is already registered, so a recreated view would fail without this call.
        EventBus.getDefault().unregister(this);
    }

    /*********************************************************初始化控件****************************************/
    private void initView(View rootView) {
        // Registering before the child is loaded means this fragment already listens when the
        // child posts its title and visibility events.
        EventBus.getDefault().register(this);
        mToolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) rootView.findViewById(R.id.title_tv);
        mSelectAllTV = (TextView)rootView.findViewById(R.id.select_all_tv);
        mDownloadIV = (ImageView)rootView.findViewById(R.id.download_iv);
        mFolderIV = (ImageView)rootView.findViewById(R.id.folder_iv);
        mDeleteIV = (ImageView)rootView.findViewById(R.id.delete_iv);
        toolMenuLL = (LinearLayout)rootView.findViewById(R.id.bottomBar);
        // The title starts at zero selected books until onRefreshTitle replaces it.
        mTitleTextView.setText("已选" + 0 + "本");
        initToolbar(mToolbar);
        mSelectAllTV.setOnClickListener(this);
        mDownloadIV.setOnClickListener(this);
        mFolderIV.setOnClickListener(this);
        mDeleteIV.setOnClickListener(this);
        //初始化隐藏掉工具栏
        hideToolMenu();
        Log.d("debug","ManagerBookShelfMainFragment mBooksFolderId:" + mBooksFolderId + " cacheFolderId:" + cacheFolderId);
        // Both ids 0 loads the root ManagerBooksFragment. mBooksFolderId 0 with cacheFolderId 5
        // loads the folder fragment with 5.
        if (mBooksFolderId <= 0 && cacheFolderId <= 0) {
            //根书架
            loadRootFragment(R.id.book_shelf_fl, ManagerBooksFragment.newInstance());
        } else {
            //书籍分类
            loadRootFragment(R.id.book_shelf_fl, ManagerBookShelfFolderFragment.newInstance(cacheFolderId));
        }
    }

    @Subscribe
    public void onRefreshTitle(ManagerBookShelfMainRefreshTitleEvent event) {
        // A count of 0 greys and disables the group and delete icons. Any other count enables them
        // and tints them white. The download icon is left as it is.
        int count = event.count;
        mTitleTextView.setText("已选" + count + "本");
        if (count == 0) {
            //分组或删除不可用
            mFolderIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, R.drawable.open_gray, R.color.grey));
            mFolderIV.setEnabled(false);
            mDeleteIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, R.drawable.del_gray, R.color.grey));
            mDeleteIV.setEnabled(false);
        } else {
            mFolderIV.setEnabled(true);
            mFolderIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, R.drawable.open_gray, R.color.white));
            mDeleteIV.setEnabled(true);
            mDeleteIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, R.drawable.del_gray, R.color.white));
        }
    }

    @Subscribe
    public void managerBookShelfMainToolMenuVisibleEvent(ManagerBookShelfMainToolMenuVisibleEvent event) {
        // Only this event shows or removes the whole bottom bar. It starts hidden from initView.
        if (event.visible) {
            showToolMenu();
        } else {
            hideToolMenu();
        }
    }

    @Subscribe
    public void managerBookShelfMainDownloadButtonVisibleEvent(ManagerBookShelfMainDownloadButtonVisibleEvent event) {
        if (event.visible) {
            showDownloadButton();
        } else {
            hideDownloadButton();
        }
    }

    @Subscribe
    public void managerBookShelfMainGroupButtonVisibleEvent(ManagerBookShelfMainGroupButtonVisibleEvent event) {
        if (event.visible) {
            showGroupButton();
        } else {
            hideGroupButton();
        }
    }

    @Subscribe
    public void managerBookShelfMainDeleteButtonVisibleEvent(ManagerBookShelfMainDeleteButtonVisibleEvent event) {
        if (event.visible) {
            showDeleteButton();
        } else {
            hideDeleteButton();
        }
    }


    /**
     * Pushes the fragment carried by the event onto this fragment's stack.
     */
    @Subscribe
    public void ManagerMainFragmentStartFragment(ManagerMainFragmentStartFragment event) {
        start(event.fragment);
    }


    /**
     * 管理完成后返回
     *
     * @param event
     */
    @Subscribe(priority = 3)
    public void bookShelfDoFinishEvent(BookShelfDoFinishEvent event) {
        // Runs at priority 3, so it comes before priority-2 subscribers. It sets result code 1
        // when the event reports changes and 0 otherwise, then pops this screen through the
        // activity's back handling.
        setFragmentResult(event.isChanged() ? 1 : 0, null);
        _mActivity.onBackPressedSupport();
    }

    @Override
    public void startFragment(SupportFragment fragment) {
        start(fragment);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }


    private void initToolbar(Toolbar toolbar) {
        // Only action_finish posts an event. Every item click returns true, so the toolbar treats
        // all of them as consumed.
        toolbar.inflateMenu(R.menu.menu_manager_shelf);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_finish) {
                    EventBus.getDefault().post(new ClickFinishButtonEvent());
                }
                return true;
            }
        });
    }

    //显示工具栏
    public void showToolMenu() {
        toolMenuLL.setVisibility(View.VISIBLE);
    }

    //隐藏工具栏
    public void hideToolMenu() {
        toolMenuLL.setVisibility(View.GONE);
    }

    //显示下载按钮
    public void showDownloadButton() {
        // The show and hide methods for download, group and delete only swap the icon tint between
        // white and grey. Visibility and enabled state stay unchanged.
        mDownloadIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, R.drawable.download_gray, R.color.white));
    }

    //隐藏下载按钮
    public void hideDownloadButton() {
        mDownloadIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, R.drawable.download_gray, R.color.grey));
    }

    //显示分组按钮
    public void showGroupButton() {
        mFolderIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, R.drawable.open_gray, R.color.white));
    }

    //隐藏分组按钮
    public void hideGroupButton() {
        mFolderIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, R.drawable.open_gray, R.color.grey));
    }

    //显示删除按钮
    public void showDeleteButton() {
        mDeleteIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, R.drawable.del_gray, R.color.white));
    }

    //隐藏删除按钮
    public void hideDeleteButton() {
        mDeleteIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, R.drawable.del_gray, R.color.grey));
    }

    @Override
    public void onClick(View view) {
        // The download click greys its own icon before posting. The group and delete clicks just
        // post their events, which the child handles.
        int id = view.getId();
        if (id == R.id.download_iv) {
            //下载
            hideDownloadButton();
            EventBus.getDefault().post(new ClickToolMenuDownloadButtonEvent());
        } else if (id == R.id.folder_iv) {
            //移动到文件夹
            EventBus.getDefault().post(new ClickToolMenuGroupButtonEvent());
        } else if (id == R.id.delete_iv) {
            //删除
            EventBus.getDefault().post(new ClickToolMenuDeleteButtonEvent());
        } else if (id == R.id.select_all_tv) {
            // Flips the stored flag and posts the new state. The first tap posts true to select
            // all, and the next posts false to clear.
            if(hasSelectAll){
                hasSelectAll = false;
            }else{
                hasSelectAll = true;
            }
            //全选
            EventBus.getDefault().post(new SelectAllBooksEvent(hasSelectAll));
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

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
