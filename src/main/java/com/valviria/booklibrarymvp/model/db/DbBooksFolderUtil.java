/*
 * Stores and reads BooksFolder rows through greenDAO in the zd_book.db database. Each row carries
 * a LocalCache flag that splits the table into a flag 0 group and a flag 1 group. Each data method
 * opens the database through the shared DevOpenHelper, wraps it in a new DaoMaster and DaoSession,
 * and runs one DAO call or query, so no entity identity is kept between calls. The save methods
 * first look up a row with the same folderId in the matching group and copy its key, so save
 * updates that row instead of adding a second one. updateCacheToShelf moves every flag 1 row into
 * the flag 0 group.
 */
package com.valviria.booklibrarymvp.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valviria.booklibrarymvp.RxRetrofitApp;
import com.valviria.booklibrarymvp.model.bean.BooksFolder;
import com.valviria.booklibrarymvp.model.bean.BooksFolderDao;
import com.valviria.booklibrarymvp.model.bean.DaoMaster;
import com.valviria.booklibrarymvp.model.bean.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds one lazily built open helper. getInstance hands out a shared instance, built under a class
 * lock with a second null check, so two threads racing on first use still create only one.
 */
public class DbBooksFolderUtil {
    private Context mContext;
    /**
     * DbSearchLibraryHistoryUtil uses the same file name, so both classes open one SQLite
     * database.
     */
    private static final String mDbName = "zd_book.db";
    /**
     * volatile, so a thread that reads it outside the lock in getInstance sees a fully constructed
     * instance.
     */
    private static volatile DbBooksFolderUtil mDb;
    /**
     * greenDAO's DevOpenHelper drops and recreates all tables on a schema version upgrade, so
     * stored rows do not survive a schema bump.
     */
    private DaoMaster.DevOpenHelper mOpenHelper;

    public DbBooksFolderUtil(){
        mContext = RxRetrofitApp.getApplication();
        init();
    }

    /**
     * Both database getters also call this, so mOpenHelper is non-null before any use.
     */
    private void init(){
        if(mOpenHelper == null){
            mOpenHelper = new DaoMaster.DevOpenHelper(mContext, mDbName, null);
        }
    }

    public static DbBooksFolderUtil getInstance() {
        if(mDb == null) {
            synchronized (DbBooksFolderUtil.class) {
                if (mDb == null)
                    mDb = new DbBooksFolderUtil();
            }
        }
        return mDb;
    }

    /**
     * SQLiteOpenHelper keeps the opened database, so repeated calls return the same connection
     * instead of reopening the file. The first call may create or upgrade the schema.
     */
    public SQLiteDatabase getReadableDatabase(){
        init();
        return mOpenHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase(){
        init();
        return mOpenHelper.getWritableDatabase();
    }

    /**
     * Upserts by folderId within the LocalCache 0 group. If such a row exists, its key is copied
     * onto the argument, and greenDAO's save then updates instead of inserting. Example: a stored
     * row with id 7 and folderId 3, plus a new object with folderId 3 and no id, ends as an update
     * of row 7. The argument's own LocalCache value is written as it is.
     */
    public void saveBooksShelf(BooksFolder booksShelf){
        BooksFolder booksShelfDb = queryBooksShelfBy(booksShelf.folderId);
        if(booksShelfDb != null){
            booksShelf.setId(booksShelfDb.getId());
        }
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        dao.save(booksShelf);
    }

    /**
     * Same upsert as saveBooksShelf, but matched among LocalCache 1 rows. A flag 0 row with the
     * same folderId is left alone, and a new row is created beside it.
     */
    public void saveBooksShelfCache(BooksFolder booksShelf){
        BooksFolder booksShelfDb = queryBooksShelfCacheBy(booksShelf.folderId);
        if(booksShelfDb != null){
            booksShelf.setId(booksShelfDb.getId());
        }
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        dao.save(booksShelf);
    }

    /**
     * Plain insert with no lookup. Returns the row id greenDAO reports. A key already in the table
     * makes the insert fail.
     */
    public long insertBookShelf(BooksFolder booksShelf){
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        return dao.insert(booksShelf);
    }

    public void updateBooksShelf(BooksFolder booksShelf){
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        dao.update(booksShelf);
    }

    /**
     * Renames only a LocalCache 1 row found by primary key; if none matches, nothing is written.
     * The row loaded from the database is the one saved, so its other fields keep their stored
     * values.
     */
    public void updateCacheBooksShelfNameByKey(long id, String name){
        BooksFolder booksShelfDb = queryBooksShelfCacheByKey(id);
        if(booksShelfDb == null){
            return;
        }
        booksShelfDb.name = name;
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        dao.save(booksShelfDb);
    }

    /**
     * Flips each LocalCache 1 row to 0, one save at a time. No match by folderId is done here, so
     * a flag 1 row whose folderId already exists among flag 0 rows ends up beside that row.
     */
    public void updateCacheToShelf(){
        List<BooksFolder> cacheList = queryBooksShelfAll(1);
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        if(cacheList != null){
            for(BooksFolder booksFolder : cacheList){
                booksFolder.setLocalCache(0);
                dao.save(booksFolder);
            }
        }
    }

    public void deleteBooksShelf(BooksFolder booksShelf){
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        dao.delete(booksShelf);
    }

    /**
     * Deletes by primary key whatever the LocalCache flag is. A key with no row deletes nothing.
     */
    public void deleteBooksShelfByKey(long key){
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        dao.deleteByKey(key);
    }

    /**
     * Empties the whole table, both flag groups.
     */
    public void deleteAllBooksFolder(){
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        dao.deleteAll();
    }

    /**
     * Returns the first LocalCache 0 row with this folderId, or null. No ordering is set, so
     * SQLite decides which duplicate comes first.
     */
    public BooksFolder queryBooksShelfBy(long folderId){
        DaoMaster daoMaster= new DaoMaster(getReadableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.FolderId.eq(folderId),
                BooksFolderDao.Properties.LocalCache.eq(0));
        List<BooksFolder> list = builder.list();
        return list.isEmpty() ? null : list.get(0);
    }

    public BooksFolder queryBooksShelfCacheBy(long folderId){
        DaoMaster daoMaster= new DaoMaster(getReadableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.FolderId.eq(folderId),
                BooksFolderDao.Properties.LocalCache.eq(1));
        List<BooksFolder> list = builder.list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Looks up by primary key, but only among LocalCache 0 rows, so a key that belongs to a flag 1
     * row yields null.
     */
    public BooksFolder queryBooksShelfByKey(long key){
        DaoMaster daoMaster= new DaoMaster(getReadableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.Id.eq(key),
                BooksFolderDao.Properties.LocalCache.eq(0));
        List<BooksFolder> list = builder.list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Matches OldFolderId among LocalCache 1 rows only.
     */
    public BooksFolder queryBooksShelfByOldFolderId(long folderId){
        DaoMaster daoMaster= new DaoMaster(getReadableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.OldFolderId.eq(folderId),
                BooksFolderDao.Properties.LocalCache.eq(1));
        List<BooksFolder> list = builder.list();
        return list.isEmpty() ? null : list.get(0);
    }

    public BooksFolder queryBooksShelfCacheByKey(long key){
        DaoMaster daoMaster= new DaoMaster(getReadableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.Id.eq(key),
                BooksFolderDao.Properties.LocalCache.eq(1));
        List<BooksFolder> list = builder.list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Same result as queryBooksShelfAll(0). An empty match gives an empty list from greenDAO.
     */
    public List<BooksFolder> queryBooksShelfAll(){
        DaoMaster daoMaster= new DaoMaster(getReadableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.LocalCache.eq(0));
        return builder.list();
    }

    /**
     * Returns every row whose LocalCache equals cache. A value other than 0 or 1 matches only rows
     * stored with that value.
     */
    public List<BooksFolder> queryBooksShelfAll(int cache){
        DaoMaster daoMaster= new DaoMaster(getReadableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.LocalCache.eq(cache));
        return builder.list();
    }

    public List<BooksFolder> queryBooksShelfCacheAll(){
        DaoMaster daoMaster= new DaoMaster(getReadableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.LocalCache.eq(1));
        return builder.list();
    }

    /**
     * Returns all LocalCache 1 rows except the one with primary key id. An id with no row gives
     * every flag 1 row.
     */
    public List<BooksFolder> queryBooksShelfCacheAllNotId(long id){
        DaoMaster daoMaster= new DaoMaster(getReadableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.Id.notEq(id),
                BooksFolderDao.Properties.LocalCache.eq(1));
        return builder.list();
    }

    /**
     * Loads all LocalCache 1 rows and deletes them one by one, the same work as
     * deleteAllBooksFolder(1). Flag 0 rows are untouched.
     */
    public void deleteAllBooksFolderCache(){
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.LocalCache.eq(1));
        List<BooksFolder> cacheList = builder.list();
        if(cacheList != null){
            for(BooksFolder booksFolder : cacheList){
                dao.delete(booksFolder);
            }
        }
    }

    /**
     * Unlike the no-argument overload, deletes only the rows whose LocalCache equals cache rather
     * than the whole table.
     */
    public void deleteAllBooksFolder(int cache){
        DaoMaster daoMaster= new DaoMaster(getWritableDatabase());
        DaoSession session= daoMaster.newSession();
        BooksFolderDao dao = session.getBooksFolderDao();
        QueryBuilder<BooksFolder> builder = dao.queryBuilder();
        builder.where(BooksFolderDao.Properties.LocalCache.eq(cache));
        List<BooksFolder> cacheList = builder.list();
        if(cacheList != null){
            for(BooksFolder booksFolder : cacheList){
                dao.delete(booksFolder);
            }
        }
    }


}
