/*
 * Shows the open book's table of contents as a tree list and uploads that chapter structure for
 * the user. onCreate reads the user and book ids that newInstance stored in the arguments.
 * initView wraps the reader's global TOC root in a TOCAdapter, marks the current TOC element as
 * selected, then maps the same root with TocTreeMapper and sends it through
 * Util.uploadBookChapter. Long-pressing a node that has children opens a context menu built by the
 * adapter; onContextItemSelected hands the chosen action back to the adapter, which either toggles
 * the subtree or moves the reader to the node's paragraph and finishes the host activity.
 */
package org.geometerplus.android.fbreader.zhidu.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.BookChapterModel;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.geometerplus.android.fbreader.ZLTreeAdapter;
import org.geometerplus.android.fbreader.zhidu.util.TocTreeMapper;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.android.util.ViewUtil;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.ui.android.R;

public class BookContentsFragment extends BaseBackFragment {

    /**
     * Menu item ids shared by the adapter's onCreateContextMenu, which adds them, and
     * onContextItemSelected, which dispatches on them.
     */
    private static final int PROCESS_TREE_ITEM_ID = 0;
    private static final int READ_BOOK_ITEM_ID = 1;

    private StateLayout mStateLayout;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private ListView mListView;
    /**
     * Both ids stay 0 when the fragment was created without an arguments bundle.
     */
    private int mUserId = 0;
    private long mBookId = 0;
    private TOCAdapter myAdapter;
    private ZLTree<?> mySelectedItem;

    /**
     * The bundle keys here must match the ones read back in onCreate; keeping the ids in arguments
     * lets them survive fragment recreation.
     */
    public static BookContentsFragment newInstance(int userId,long bookId) {
        Bundle args = new Bundle();
        args.putInt("userId",userId);
        args.putLong("bookId",bookId);
        BookContentsFragment fragment = new BookContentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            mUserId = args.getInt("userId");
            mBookId = args.getLong("bookId");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_contents, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        TOCTree treeItem = null;
        // The menu info gives the list position of the long-pressed row, which indexes the
        // adapter's visible rows rather than the whole tree.
        final int position = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
        treeItem = (TOCTree)myAdapter.getItem(position);
        switch (item.getItemId()) {
            case PROCESS_TREE_ITEM_ID:
                myAdapter.runTreeItem(treeItem);
                return true;
            case READ_BOOK_ITEM_ID:
                myAdapter.openBookText(treeItem);
                return true;
        }
        // Ids other than the two defined above fall through to the default handling.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void initView(View view) {
        mStateLayout = (StateLayout)view.findViewById(R.id.stateLayout);
        mToolbar = (Toolbar)view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView)view.findViewById(R.id.title_tv);
        mListView = (ListView)view.findViewById(R.id.listView);
        // The toolbar is hidden because this page runs as a tab inside BookNoteMainFragment, which
        // shows the book title itself.
        mToolbar.setVisibility(View.GONE);

        // The loading view is replaced at once by the content view, since the tree comes from the
        // in-memory book model with no wait.
        mStateLayout.showLoadingView();

        FBReaderApp fbreader = (FBReaderApp)ZLApplication.Instance();
        TOCTree treeRoot = fbreader.Model.TOCTree;
        // The adapter must be built after mListView is assigned, because its constructor passes
        // mListView to the base class.
        this.myAdapter = new TOCAdapter(treeRoot);
        // The TOC element for the current reading position is selected in the adapter so the list
        // opens at that entry.
        final TOCTree selected = fbreader.getCurrentTOCElement();
        this.myAdapter.selectItem(selected);
        mySelectedItem = selected;



        mStateLayout.showContentView();


        // The upload payload is the book id plus the chapter list produced by mapping the same TOC
        // root the list shows.
        BookChapterModel bookChapterModel = new BookChapterModel();
        bookChapterModel.setBookId(mBookId);
        bookChapterModel.setChapterModelList(TocTreeMapper.getInstance().transform(treeRoot));
        Observable<ApiResponseBean<Void>> observable = Util.uploadBookChapter(mUserId,bookChapterModel);
        // Util.uploadBookChapter can return null, in which case nothing is sent.
        if(observable != null){

            // The request runs on the IO scheduler and its callbacks are delivered on the main
            // thread.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponseBean<Void>>() {
                        @Override
                        public void accept(ApiResponseBean<Void> responseBean) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }


    }


    /**
     * Inner class so it can pass the fragment's mListView to the base adapter and reach _mActivity
     * when opening text.
     */
    private final class TOCAdapter extends ZLTreeAdapter {
        TOCAdapter(TOCTree root) {
            super(mListView, root);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            final TOCTree treeItem =
                    (TOCTree)getItem(((AdapterView.AdapterContextMenuInfo)menuInfo).position);
            // Only nodes with children get a menu; leaf rows produce no context menu.
            if (treeItem.hasChildren()) {
                menu.setHeaderTitle(treeItem.getText());
                final ZLResource resource = ZLResource.resource("tocView");
                // The first entry's label comes from the tocView resources and depends on whether
                // the node is currently expanded.
                menu.add(0, PROCESS_TREE_ITEM_ID, 0,
                        resource.getResource(isOpen(treeItem) ? "collapseTree" : "expandTree").getValue());
                menu.add(0, READ_BOOK_ITEM_ID, 0, resource.getResource("readText").getValue());
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused and only inflated when the list supplies none.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.toc_tree_item, parent, false);
            }

            final TOCTree tree = (TOCTree)getItem(position);
            setIcon(ViewUtil.findImageView(convertView, R.id.toc_tree_item_icon), tree);
            ViewUtil.findTextView(convertView, R.id.toc_tree_item_text).setText(tree.getText());

            return convertView;
        }

        void openBookText(TOCTree treeItem) {
            final TOCTree.Reference reference = treeItem.getReference();
            // Nodes without a reference do nothing. Otherwise the host activity is finished, an
            // invisible bookmark is added, the view moves to the start of the referenced paragraph
            // (element 0, char 0), the text view is shown and the new position is stored.
            if (reference != null) {
                _mActivity.finish();
                FBReaderApp fbreader = (FBReaderApp)ZLApplication.Instance();
                fbreader.addInvisibleBookmark();
                fbreader.BookTextView.gotoPosition(reference.ParagraphIndex, 0, 0);
                fbreader.showBookTextView();
                fbreader.storePosition();

            }
        }

        @Override
        protected boolean runTreeItem(ZLTree<?> treeItem) {
            // The base class returns true when it handled the item itself; only then is the text
            // not opened. Either way the call reports the item as handled.
            if (super.runTreeItem(treeItem)) {
                return true;
            }
            openBookText((TOCTree)treeItem);
            return true;
        }
    }
}
