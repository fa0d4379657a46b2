/*
 * Shows a two-tab panel over the reader: the book's table of contents and the user's bookmarks for
 * the book. onCreate builds both panes, starts the bookmark load through BookMarkPresenter right
 * away, and fills the catalog directly from the reader's TOC tree. The presenter answers through
 * the BaseView callbacks onSuccess and onFail, and bookmarks are flattened into mItems with a
 * chapter header before each chapter's first mark. Picking a TOC entry or a bookmark row dismisses
 * the dialog, moves the reader's text view there, shows it and stores the position. Bookmark taps
 * arrive as BookMarkClickEvent on the EventBus registered in onCreate.
 */
package org.geometerplus.android.fbreader.zhidu.ui.control;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.geometerplus.android.fbreader.ZLTreeAdapter;
import org.geometerplus.android.fbreader.valviria.ui.event.BookMarkClickEvent;
import org.geometerplus.android.fbreader.zhidu.ui.model.RawText;
import org.geometerplus.android.fbreader.zhidu.ui.presenter.BookMarkPresenter;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookmarkNewProvider;
import org.geometerplus.android.fbreader.valviria.ui.provider.RawTextProvider;
import org.geometerplus.android.util.ViewUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CatalogBookmarkDialog extends Dialog implements BaseView {


    Activity context;
    private StateLayout catalog;
    private StateLayout bookmark;
    /**
     * Keeps the bookmark request from being issued more than once per dialog. It is set right
     * after loadAllData starts, whether the request later succeeds or fails.
     */
    private boolean bookmarkcreated=false;
    /**
     * These are the user and book ids passed to the presenter; the one-argument constructor leaves
     * both at 0.
     */
    private int userid;
    private long bookid;
    private ZLTree<?> mySelectedItem;
    private ListView mListView;
    private LinearLayout catalog_ll;
    private LinearLayout bookmark_ll;
    private View catalog_seperater_vw;
    private View bookmark_seperater_vw;
    private Book mBook;
    private FBReaderApp mFBReaderApp;
    private RecyclerView bookmarkRecyclerView;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Backing list of mMultiTypeAdapter, mixing RawText chapter headers and BookMark rows.
     * Bookmark click positions index straight into it.
     */
    private List<Object> mItems = new ArrayList<>();
    private BookMarkPresenter mPresenter;
    private TextView bookmark_count_index_tv;
    private TextView chapter_count_index_tv;

    public CatalogBookmarkDialog(Activity context) {
        super(context);

        this.context = context;
    }

    public CatalogBookmarkDialog(Activity context, int theme,int userid, long bookid) {
        super(context, theme);

        this.context = context;
        this.userid=userid;
        this.bookid=bookid;

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onCreate, so a stopped dialog no longer receives
        // BookMarkClickEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        setContentView(R.layout.catalog_bookmark);

        Window dialogWindow = getWindow();

        catalog=(StateLayout)findViewById(R.id.catalog_stateLayout);
        bookmark=(StateLayout)findViewById(R.id.bookmark_stateLayout);
        catalog_seperater_vw=findViewById(R.id.catalog_seperater_vw);
        bookmark_seperater_vw=findViewById(R.id.bookmark_seperater_vw);
        catalog_ll=(LinearLayout)findViewById(R.id.catalog_ll);
        bookmark_ll=(LinearLayout)findViewById(R.id.bookmark_ll);
        mListView=(ListView)findViewById(R.id.listView);
        bookmark_seperater_vw.setVisibility(View.INVISIBLE);
        bookmarkRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        bookmark_count_index_tv=(TextView)findViewById(R.id.bookmark_count_index_tv);
        chapter_count_index_tv=(TextView)findViewById(R.id.chapter_count_index_tv);

        // Makes the RecyclerView fill its FrameLayout parent; FILL_PARENT is the older name of
        // MATCH_PARENT.
        FrameLayout.LayoutParams bookmarkParms=new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT
        );
        bookmarkRecyclerView.setLayoutParams(bookmarkParms);
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        // Each item class maps to its own provider: BookMark objects render as bookmark rows and
        // RawText objects as chapter headers.
        mMultiTypeAdapter.register(BookMark.class, new BookmarkNewProvider());
        mMultiTypeAdapter.register(RawText.class, new RawTextProvider());
        // A single-column grid lays the rows out as a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,1);
        bookmarkRecyclerView.setLayoutManager(gridLayoutManager);
        bookmarkRecyclerView.setAdapter(mMultiTypeAdapter);

        // Instance() must already hold a running FBReaderApp. mBook may still be null, in which
        // case bookmark taps do nothing.
        mFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
        mBook = mFBReaderApp.getCurrentBook();

        // Switching tabs only toggles visibility, the separators and the two count colors; neither
        // pane is reloaded.
        catalog_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catalog_seperater_vw.setVisibility(View.VISIBLE);
                bookmark_seperater_vw.setVisibility(View.INVISIBLE);
                catalog.setVisibility(View.VISIBLE);
                bookmark.setVisibility(View.GONE);
                bookmark_count_index_tv.setTextColor(0xffe5a4a4);
                chapter_count_index_tv.setTextColor(0xffd25050);
            }
        });

        bookmark_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bookmarkcreated)
                {
                    mPresenter = new BookMarkPresenter(CatalogBookmarkDialog.this);
                    bookmark.showLoadingView();
                    mPresenter.loadAllData(userid,bookid);
                    bookmarkcreated=true;
                }


                catalog_seperater_vw.setVisibility(View.INVISIBLE);
                bookmark_seperater_vw.setVisibility(View.VISIBLE);
                catalog.setVisibility(View.GONE);
                bookmark.setVisibility(View.VISIBLE);
                bookmark_count_index_tv.setTextColor(0xffd25050);
                chapter_count_index_tv.setTextColor(0xffe5a4a4);
            }
        });



        // Starts the bookmark request as soon as the dialog is built, so the bookmark count can
        // fill in while the catalog tab is showing. The bookmark pane shows its loading view until
        // onSuccess or onFail arrives.
        if (!bookmarkcreated)
        {
            mPresenter = new BookMarkPresenter(CatalogBookmarkDialog.this);
            bookmark.showLoadingView();
            mPresenter.loadAllData(userid,bookid);
            bookmarkcreated=true;
        }


        Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = ViewGroup.LayoutParams.FILL_PARENT; // 高度设置为屏幕
        // For example, a display 1080 pixels wide gives a dialog width of 864.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的80%
        WindowManager.LayoutParams lp1 = dialogWindow.getAttributes();
        // Applies light dimming to the reader behind the panel, and gravity LEFT pins the panel to
        // the left edge.
        lp1.dimAmount=0.1f;
        lp1.alpha = 1f;
        lp1.gravity=Gravity.LEFT;

        dialogWindow.setAttributes(lp1);

        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);


        catalog.showLoadingView();



            // Builds the catalog from the reader model's TOC tree and preselects the TOC element
            // the reader is currently in.
            final FBReaderApp reader = (FBReaderApp) ZLApplication.Instance();
            final TOCTree tree = reader.Model.TOCTree;
            final TOCAdapter adapter = new TOCAdapter(tree);
            final TOCTree treeToSelect = reader.getCurrentTOCElement();
            adapter.selectItem(treeToSelect);
            mySelectedItem = treeToSelect;

        catalog.showContentView();
        bookmark.setVisibility(View.GONE);

        // For example, a tree reporting size 12 shows 11, while a size of 0 stays 0 instead of
        // going negative.
        int size=tree.getSize();
        int showingSize;
        if (size>0){
            showingSize=size-1;//移除占位的一节
        }else {
            showingSize=size;
        }

         chapter_count_index_tv.setText(showingSize+"");

    }

    @Override
    public void onSuccess(String data) {
        bookmark.showContentView();
        List<BookMark> marks = CollectionUtil.asList(JsonUtil.fromJson(data, BookMark[].class));

        mItems.clear();
        int size=marks.size();

        if(marks != null && marks.size() > 0){
            // Only marks with bookType 0 are listed, and each is stamped with this dialog's bookid
            // and an empty bookName before display.
            List<BookMark> items = new ArrayList<>();
            for(BookMark mark : marks){
                if(mark.bookType == 0){
                    mark.bookName = "";
                    mark.bookId = bookid;
                    items.add(mark);
                }
            }
            // With type "2" the comparator sorts ascending by chapterNum and then paragraphIndex,
            // so each chapter's marks form one contiguous run.
            Collections.sort(items,new BookmarkComparator("2"));

            // Starts at -1 so the first mark gets a header, unless that mark's chapterNum is
            // itself -1.
            int chapter=-1;

            // insert a chapter header before the first bookmark of each chapter
            for(int i=0;i<items.size();i++){
                BookMark bm = items.get(i);
                if(bm.chapterNum != chapter){
                    chapter = bm.chapterNum;
                    RawText text = new RawText();
                    // The label uses chapterNum + 1, so a mark with chapterNum 0 is labeled with
                    // the number 1.
                    text.Content = "\u7b2c" + (bm.chapterNum + 1) + "\u7ae0";
                    mItems.add(text);

                    // If the row just before the new header is a bookmark, it is flagged to drop
                    // its bottom border. For example, sorted chapters 0, 0, 2 become header, mark,
                    // mark, header, mark, and the second mark is flagged.
                    if(mItems.size()>1){
                        if(mItems.get(mItems.size()-2) instanceof BookMark){
                            BookMark last = (BookMark)mItems.get(mItems.size()-2);
                            last.ignoreBottomBorder = 1;
                        }
                    }
                }

                mItems.add(bm);

            }

        }

        bookmark_count_index_tv.setText(size+"");

        if(mMultiTypeAdapter != null){
            mMultiTypeAdapter.notifyDataSetChanged();
        }



    }

    @Override
    public void onFail(int code, String message) {
        bookmark.showErrorView();
        ToastUtil.showToast(message);

    }

    @Subscribe
    public void  bookMarkClickEvent(BookMarkClickEvent event){
        int position = event.position;
        Log.d("reader", "MyBookMarkFragment bookMarkClickEvent");
        Object object = mItems.get(position);
        if(object instanceof BookMark){
            BookMark bm = (BookMark) object;
            if(mBook != null){
                FBView fbView = mFBReaderApp.getTextView();
                if(fbView != null){
                    // Dismisses first, then moves the text view to the bookmark's paragraph,
                    // element and char indexes. It then brings the book text view forward and
                    // stores the new position.
                    CatalogBookmarkDialog.this.dismiss();

                    FBReaderApp app = (FBReaderApp) ZLApplication.Instance();

                    fbView.gotoPosition(bm.paragraphIndex,bm.elementIndex,bm.charIndex);
                    app.showBookTextView();
                    app.storePosition();
                }
            }
        }
    }

    /**
     * Orders bookmarks by chapterNum and then paragraphIndex: type "1" sorts descending and any
     * other type ascending. For example, chapters 2 and 0 sort as 0, 2 ascending. Equal chapters
     * fall back to paragraph indexes, and marks equal on both fields compare as 0.
     */
    private class BookmarkComparator implements Comparator<BookMark> {

        private String type;

        BookmarkComparator(String type) {
            this.type = type;
        }

        @Override
        public int compare(BookMark b1, BookMark b2) {
            // Compares with > and < rather than subtracting, so large index values cannot overflow
            // the result.
            if(type.equals("1")){
                if(b2.chapterNum>b1.chapterNum){
                    return 1;
                }else if(b2.chapterNum<b1.chapterNum){
                    return -1;
                }else {
                    if(b2.paragraphIndex>b1.paragraphIndex){
                        return 1;
                    }else if(b2.paragraphIndex<b1.paragraphIndex){
                        return -1;
                    }else {
                        return 0;
                    }
                }
            }else {
                if(b1.chapterNum>b2.chapterNum){
                    return 1;
                }else if(b1.chapterNum<b2.chapterNum){
                    return -1;
                }else {
                    if(b1.paragraphIndex>b2.paragraphIndex){
                        return 1;
                    }else if(b1.paragraphIndex<b2.paragraphIndex){
                        return -1;
                    }else {
                        return 0;
                    }
                }
            }
        }

    }

    /**
     * Adapts the TOC tree to mListView through ZLTreeAdapter, inflating toc_tree_item rows that
     * show each entry's icon and text.
     */
    private final class TOCAdapter extends ZLTreeAdapter {
        TOCAdapter(TOCTree tree) {
            super(mListView, tree);
        }

        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // Only entries that have children get a context menu header, titled with the entry's
            // text.
            final TOCTree tree = (TOCTree) getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
            if (tree.hasChildren()) {
                menu.setHeaderTitle(tree.getText());
                ZLResource.resource("tocView");
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_tree_item, parent, false);
            }
            final TOCTree tree = (TOCTree) getItem(position);
            setIcon(ViewUtil.findImageView(convertView, R.id.toc_tree_item_icon), tree);
            ViewUtil.findTextView(convertView, R.id.toc_tree_item_text).setText(tree.getText());
            return convertView;
        }

        /**
         * An entry without a reference does nothing and leaves the dialog open. Otherwise
         * addInvisibleBookmark runs before the jump, and the view then goes to the start of the
         * referenced paragraph.
         */
        void openBookText(TOCTree tree) {
            final TOCTree.Reference reference = tree.getReference();
            if (reference != null) {
                CatalogBookmarkDialog.this.dismiss();

                FBReaderApp app = (FBReaderApp) ZLApplication.Instance();

                app.addInvisibleBookmark();

                app.BookTextView.gotoPosition(reference.ParagraphIndex, 0, 0);
                app.showBookTextView();
                app.storePosition();


            }

        }

        @Override
        protected boolean runTreeItem(ZLTree<?> treeItem) {
            if (super.runTreeItem(treeItem)) {
                return true;
            }
            openBookText((TOCTree) treeItem);
            return true;
        }
    }



}
