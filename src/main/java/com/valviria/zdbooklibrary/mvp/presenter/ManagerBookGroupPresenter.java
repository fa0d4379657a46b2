package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.valviria.booklibrarymvp.model.bean.BooksFolder;
import com.valviria.booklibrarymvp.model.bean.BooksFolderCategory;
import com.valviria.booklibrarymvp.model.db.DbBooksFolderUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.view.ManagerBooksGroupView;
import com.valviria.zdbooklibrary.ui.adapter.provider.BooksFolderCategoryProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.BooksFolderProvider;
import com.valviria.zdbooklibrary.ui.event.ManagerGroupFragmentMoveIntoGroupEvent;
import com.valviria.zdbooklibrary.ui.event.MoveOutFromGroupEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the selected books go: a "新建分组" tile (asks for a name), a "移出分组" tile when they
 * are in a folder now, then the other folders of the working copy of the shelf.
 */
public class ManagerBookGroupPresenter {
    public static final int TYPE_NEW_FOLDER = 1;
    public static final int TYPE_MOVE_OUT = 2;

    private final ManagerBooksGroupView view;
    private final List<Object> items = new ArrayList<>();
    private final MultiTypeAdapter multiTypeAdapter;

    public ManagerBookGroupPresenter(Context context, ManagerBooksGroupView view) {
        this.view = view;
        multiTypeAdapter = new MultiTypeAdapter(items);
        multiTypeAdapter.register(BooksFolderCategory.class, new BooksFolderCategoryProvider());
        multiTypeAdapter.register(BooksFolder.class, new BooksFolderProvider());
    }

    /** cacheFolderId: the folder (working-copy row id) the books are in now, or 0 for none. */
    public void getBookFolders(long cacheFolderId) {
        items.clear();
        items.add(new BooksFolderCategory(R.drawable.item_book_shelf_bg, "新建分组", true, TYPE_NEW_FOLDER));
        if (cacheFolderId > 0) {
            items.add(new BooksFolderCategory(R.drawable.out_books_folder_bg, "移出分组", true, TYPE_MOVE_OUT));
        }
        List<BooksFolder> folders = DbBooksFolderUtil.getInstance().queryBooksShelfCacheAllNotId(cacheFolderId);
        if (folders != null) {
            items.addAll(folders);
        }
        view.setAdapter(multiTypeAdapter, new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        multiTypeAdapter.notifyDataSetChanged();
    }

    public void clickBookFolders(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        if (item instanceof BooksFolderCategory) {
            if (((BooksFolderCategory) item).type == TYPE_NEW_FOLDER) {
                view.showProgressDialog("新建分组");
            } else {
                EventBus.getDefault().post(new MoveOutFromGroupEvent());
            }
        } else if (item instanceof BooksFolder) {
            BooksFolder folder = (BooksFolder) item;
            // The row id names a folder that exists only here; the server's id, when it has one,
            // wins (see ManagerShelfBooksPresenter.moveIntoGroup).
            EventBus.getDefault().post(new ManagerGroupFragmentMoveIntoGroupEvent(
                    folder.id == null ? 0 : folder.id, folder.folderId));
        }
    }
}
