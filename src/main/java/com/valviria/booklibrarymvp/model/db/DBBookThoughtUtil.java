/*
 * Gives app-wide access to BookThought rows in the zd_book.db SQLite file through greenDAO. A
 * lazily created singleton owns one DevOpenHelper; each operation asks it for a database, wraps
 * that in a fresh DaoMaster and DaoSession, takes the BookThoughtDao and runs a single insert,
 * update, delete or query. No session outlives its call, so objects returned by different calls
 * are separate instances.
 */
package com.valviria.booklibrarymvp.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valviria.booklibrarymvp.RxRetrofitApp;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.BookThoughtDao;
import com.valviria.booklibrarymvp.model.bean.DaoMaster;
import com.valviria.booklibrarymvp.model.bean.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBBookThoughtUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DBBookThoughtUtil mDb;
    private Context mContext;
    private DaoMaster.DevOpenHelper mOpenHelper;

    private static final String mDbName = "zd_book.db";

    /**
     * Takes the context from RxRetrofitApp rather than from a caller, and creates the helper at
     * once.
     */
    private DBBookThoughtUtil() {
        mContext = RxRetrofitApp.getApplication();
        init();
    }

    private void init() {
        // Guard so the helper is built only once; the database accessors call init again before
        // every use.
        if (mOpenHelper == null) {
            mOpenHelper = new DaoMaster.DevOpenHelper(mContext, mDbName, null);
        }

    }


    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each building one.
     */
    public static DBBookThoughtUtil getInstance() {
        if (mDb == null) {
            synchronized (DBBookThoughtUtil.class) {
                if (mDb == null) {
                    mDb = new DBBookThoughtUtil();
                }
            }
        }
        return mDb;
    }

    public SQLiteDatabase getReadableDatabase() {
        init();
        // The open helper creates or opens the database file on first access.
        return mOpenHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWriteableDatabase() {
        init();
        return mOpenHelper.getWritableDatabase();
    }

    public void save(BookThought entity) {
        SQLiteDatabase db = getWriteableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        BookThoughtDao bookThoughtDao = daoSession.getBookThoughtDao();
        // insertOrReplace overwrites any existing row with the same key, so saving the same
        // thought twice does not fail.
        bookThoughtDao.insertOrReplace(entity);
    }

    public void update(BookThought entity){
        SQLiteDatabase db = getWriteableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        BookThoughtDao bookThoughtDao = daoSession.getBookThoughtDao();
        bookThoughtDao.update(entity);
    }

    public void delete(BookThought entity) {
        SQLiteDatabase db = getWriteableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        BookThoughtDao bookThoughtDao = daoSession.getBookThoughtDao();
        bookThoughtDao.delete(entity);
    }

    public void deleteAll(){
        SQLiteDatabase db = getWriteableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        BookThoughtDao bookThoughtDao = daoSession.getBookThoughtDao();
        bookThoughtDao.deleteAll();
    }

    public void deleteBy(long id) {
        SQLiteDatabase db = getWriteableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        BookThoughtDao bookThoughtDao = daoSession.getBookThoughtDao();
        // Removes the row whose primary key equals id; an id with no matching row changes nothing.
        bookThoughtDao.deleteByKey(id);
    }

    public BookThought queryByThoughtId(long id){
        SQLiteDatabase db = getWriteableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        BookThoughtDao bookThoughtDao = daoSession.getBookThoughtDao();
        QueryBuilder<BookThought> qb = bookThoughtDao.queryBuilder();
        // Filters on the Id property; an empty result returns null, otherwise the first match is
        // returned.
        qb.where(BookThoughtDao.Properties.Id.eq(id));
        List<BookThought> list = qb.list();
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }
    public List<BookThought> queryBy(long bookId) {
        SQLiteDatabase db = getWriteableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        BookThoughtDao bookThoughtDao = daoSession.getBookThoughtDao();
        QueryBuilder<BookThought> qb = bookThoughtDao.queryBuilder();
        // Returns all thoughts whose BookId equals bookId; no match gives an empty list, not null.
        qb.where(BookThoughtDao.Properties.BookId.eq(bookId));
       return qb.list();
    }

    public List<BookThought> queryAll() {
        SQLiteDatabase db = getWriteableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        BookThoughtDao bookThoughtDao = daoSession.getBookThoughtDao();
        QueryBuilder<BookThought> qb = bookThoughtDao.queryBuilder();
        return qb.list();
    }

}
