/*
 * Shows the user's book folders in a three-column grid so the currently selected books can be
 * grouped, and closes itself once a grouping action is done. The selected-book count and a source
 * folder id arrive as arguments. initView registers on EventBus and creates the presenter, which
 * loads folders for that id and hands back an adapter through setAdapter. Folder clicks arrive as
 * EventBus events at priority 4; they go to the presenter, and delivery is cancelled so
 * lower-priority subscribers never see them. A new-folder name or a move event is re-posted where
 * needed, then the page pops.
 */
package com.valviria.zdbooklibrary.ui.fragment.second.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.ManagerBookGroupPresenter;
import com.valviria.zdbooklibrary.mvp.view.ManagerBooksGroupView;
import com.valviria.zdbooklibrary.ui.adapter.BookItemDecoration;
import com.valviria.zdbooklibrary.ui.event.BooksFolderNameInputEvent;
import com.valviria.zdbooklibrary.ui.event.CreateBookFolderEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerGroupFragmentMoveIntoGroupEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerShelfEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerShelfFolderEvent;
import com.valviria.zdbooklibrary.ui.event.MoveInGroupEvent;
import com.valviria.zdbooklibrary.ui.event.MoveOutFromGroupEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ManagerBooksGroupFragment extends BaseBackFragment implements View.OnClickListener, ManagerBooksGroupView {
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private TextView mSelectAllTV;
    /**
     * Source folder id from the arguments, passed to the presenter's getBookFolders and carried by
     * the shown code nowhere else; stays 0 when no arguments were set.
     */
    private long cacheFolderId = 0;
    /**
     * Only used for the title, e.g. 3 gives "已选3本".
     */
    private int selectCount = 0;
    private ManagerBookGroupPresenter presenter;
    private BooksFolderNameDialogFragment mDialogFragment;

    /**
     * The bundle keys here must match the ones read back in onCreate.
     */
    public static ManagerBooksGroupFragment newInstance(int count, long cacheFolderId){
        Bundle bundle = new Bundle();
        bundle.putInt("selectCount",count);
        bundle.putLong("cacheFolderId",cacheFolderId);

        ManagerBooksGroupFragment fragment = new ManagerBooksGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            selectCount = bundle.getInt("selectCount");
            cacheFolderId = bundle.getLong("cacheFolderId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_books_folder, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // The "select all" text view acts as a close button here: it just goes back.
        if (view.getId() == R.id.select_all_tv) {
            _mActivity.onBackPressedSupport();
        }
    }

    /**
     * Priority 4 makes this run before default-priority (0) subscribers. Cancelling then stops the
     * click from reaching them; EventBus only allows that from inside a subscriber running on the
     * posting thread.
     */
    @Subscribe(priority = 4)
    public void clickItemEvent(ManagerShelfEvent event){
        presenter.clickBookFolders(event.position);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 4)
    public void managerShelfFolderEvent(ManagerShelfFolderEvent event){
        presenter.clickBookFolders(event.position);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe
    public void getBooksFolderNameEvent(BooksFolderNameInputEvent event) {
        String name = event.name;
        // A null or empty name is ignored and the page stays open, so no folder is created.
        if(name != null && !name.isEmpty()){
            EventBus.getDefault().post(new CreateBookFolderEvent(event.name));
            _mActivity.onBackPressedSupport();
        }
    }

    /**
     * 移除某本书后，关闭本页面
     * @param event
     */
    @Subscribe
    public void moveOutFromGroupEvent(MoveOutFromGroupEvent event){
        _mActivity.onBackPressedSupport();
    }

    /**
     * 移动某本书之后，关闭本页面
     * @param event
     */
    @Subscribe
    public void moveIntoGroupEvent(ManagerGroupFragmentMoveIntoGroupEvent event){
        // Re-posts the move with both the source folder id and the target folder id for other
        // subscribers, then closes this page.
        EventBus.getDefault().post(new MoveInGroupEvent(event.cacheFolderId, event.folderId));
        _mActivity.onBackPressedSupport();
    }

    private void initView(View view){
        // Registration here pairs with the unregister in onDestroyView; EventBus throws if the
        // same subscriber registers twice, so each new view needs the old one unregistered first.
        EventBus.getDefault().register(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        mSelectAllTV = (TextView) view.findViewById(R.id.select_all_tv);

        mTitleTextView.setText("已选" + selectCount + "本");

        mSelectAllTV.setOnClickListener(this);

        // The presenter is created only here, after registration; the two click subscribers above
        // dereference it.
        presenter = new ManagerBookGroupPresenter(_mActivity, this);
        presenter.getBookFolders(cacheFolderId);
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showContentView() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showProgressDialog(String msg) {
        // Instead of a progress indicator, this opens the folder-name dialog with a default name.
        mDialogFragment = BooksFolderNameDialogFragment.newInstance("未命名分组");
        mDialogFragment.show(getFragmentManager(),"showBooksFolderDialog");
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter, GridLayoutManager.SpanSizeLookup lookup) {
        // Three spans per row; the lookup decides how many spans each item takes. The same lookup
        // goes to BookItemDecoration so the spacing follows the same layout.
        GridLayoutManager mManager = new GridLayoutManager(_mActivity, 3);
        int space = getResources().getDimensionPixelSize(R.dimen.normal_space);
        mManager.setSpanSizeLookup(lookup);
        mRecyclerView.addItemDecoration(new BookItemDecoration(space, lookup));
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(adapter);
    }
}
