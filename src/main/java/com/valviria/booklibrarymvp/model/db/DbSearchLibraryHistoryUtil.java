/*
 * Keeps search history entries in greenDAO's SearchLibraryHistory table inside zd_book.db and
 * de-duplicates them by keyword. save calls query first, so a repeated keyword overwrites its
 * existing row. queryAll returns at most six entries, newest by CreateTime first. Each call opens
 * a fresh DaoMaster and DaoSession over the helper's database.
 */
package com.valviria.booklibrarymvp.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valviria.booklibrarymvp.RxRetrofitApp;
import com.valviria.booklibrarymvp.model.bean.DaoMaster;
import com.valviria.booklibrarymvp.model.bean.DaoSession;
import com.valviria.booklibrarymvp.model.bean.SearchLibraryHistory;
import com.valviria.booklibrarymvp.model.bean.SearchLibraryHistoryDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DbSearchLibraryHistoryUtil {

    private Context mContext;
    private static final String mDbName = "zd_book.db";
    private static volatile DbSearchLibraryHistoryUtil mDb;
    private DaoMaster.DevOpenHelper mOpenHelper;

    private DbSearchLibraryHistoryUtil(){
        mContext = RxRetrofitApp.getApplication();
        init();
    }

    private void init(){
        if(mOpenHelper == null){
            mOpenHelper = new DaoMaster.DevOpenHelper(mContext, mDbName, null);
        }
    }

    /**
     * The constructor is private, so this is the only way in. Double-checked locking on a volatile
     * field builds the instance once.
     */
    public static DbSearchLibraryHistoryUtil getInstance() {
        if(mDb == null) {
            synchronized (DbSearchLibraryHistoryUtil.class) {
                if (mDb == null)
                    mDb = new DbSearchLibraryHistoryUtil();
            }
        }
        return mDb;
    }

    public SQLiteDatabase getReadableDatabase(){
        init();
        return mOpenHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWriteableDatabase(){
        init();
        return mOpenHelper.getWritableDatabase();
    }

    /**
     * If an entry with the same keyword exists, its id is copied over, so greenDAO's save updates
     * that row instead of inserting. Example: searching "java" twice leaves one "java" row holding
     * the second call's fields.
     */
    public void save(SearchLibraryHistory searchHistory) {
        SearchLibraryHistory histroy = query(searchHistory);
        if (histroy != null){
            searchHistory.id = histroy.id;
        }
        DaoMaster master = new DaoMaster(getWriteableDatabase());
        DaoSession session = master.newSession();
        SearchLibraryHistoryDao historyDao = session.getSearchLibraryHistoryDao();
        historyDao.save(searchHistory);
    }

    /**
     * Matches on exact keyword equality only. Returns the first match, or null when there is none.
     */
    public SearchLibraryHistory query(SearchLibraryHistory searchHistory) {
        DaoMaster master = new DaoMaster(getReadableDatabase());
        DaoSession session = master.newSession();
        SearchLibraryHistoryDao historyDao = session.getSearchLibraryHistoryDao();
        List<SearchLibraryHistory> histroys = historyDao.queryBuilder()
                .where(SearchLibraryHistoryDao.Properties.Keyword.eq(searchHistory.keyword))
                .list();
        return histroys == null || histroys.size() == 0 ? null : histroys.get(0);
    }

    public List<SearchLibraryHistory> queryAll() {
        DaoMaster master = new DaoMaster(getReadableDatabase());
        DaoSession session = master.newSession();
        SearchLibraryHistoryDao historyDao = session.getSearchLibraryHistoryDao();
        QueryBuilder<SearchLibraryHistory> queryBuilder = historyDao.queryBuilder();
        // SQL applies the limit after ordering by CreateTime descending, so the six newest entries
        // come back. Older rows stay stored.
        queryBuilder.limit(6);
        queryBuilder.orderDesc(SearchLibraryHistoryDao.Properties.CreateTime);
        return queryBuilder.list();
    }

    /**
     * Deletes by the entity's key, so the argument must carry the id of a stored row.
     */
    public void delete(SearchLibraryHistory searchHistory) {
        DaoMaster master = new DaoMaster(getWriteableDatabase());
        DaoSession session = master.newSession();
        SearchLibraryHistoryDao historyDao = session.getSearchLibraryHistoryDao();
        historyDao.delete(searchHistory);
    }

}
