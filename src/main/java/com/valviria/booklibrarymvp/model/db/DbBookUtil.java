/*
 * Keeps a greenDAO-backed SQLite store of books, reading notes, bookmarks and thoughts, and gives
 * the rest of the app one object that reads and writes it. Callers get the single instance from
 * getInstance(); every method then opens the helper's database, wraps it in a new DaoMaster and a
 * fresh DaoSession, and runs one DAO call or query builder on it. Book rows are split by the
 * LocalCache flag: 0 marks shelf rows and 1 marks cache rows, and the same BookId can appear in
 * both. Most save-style book methods first look up the existing row and copy its primary key and
 * locally owned fields onto the incoming entity, so the save updates that row instead of adding
 * another.
 */
package com.valviria.booklibrarymvp.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valviria.booklibrarymvp.RxRetrofitApp;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookDao;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.model.bean.BookMarkDao;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookNoteDao;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.BookThoughtDao;
import com.valviria.booklibrarymvp.model.bean.DaoMaster;
import com.valviria.booklibrarymvp.model.bean.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Lookup methods on the three side tables differ in what they return for no match. Some return
 * null in place of an empty list, while queryAll, queryAll(int), queryRemoveAll and queryAllBy
 * return greenDAO's list as is, which may be empty.
 */
public class DbBookUtil {
    /**
     * volatile makes the instance written inside the synchronized block in getInstance visible to
     * threads that read it on the unsynchronized first check.
     */
    private static volatile DbBookUtil mDb;

    /**
     * Taken from the application object in the constructor rather than from a caller, so the
     * helper is tied to the application's lifetime.
     */
    private Context mContext;
    /**
     * Created lazily by init(); every database getter calls init() first, so this is never null
     * when a database is opened.
     */
    private DaoMaster.DevOpenHelper mOpenHelper;
    /**
     * File name of the SQLite database that the helper opens or creates.
     */
    private static final String mDbName = "zd_book.db";

    /**
     * Private, so getInstance() is the only way to obtain an instance; the helper is created here
     * but no database is opened until a getter is first called.
     */
    private DbBookUtil() {
        mContext = RxRetrofitApp.getApplication();
        init();
    }

    /**
     * Reads the schema version that the generated DaoMaster carries, opening the readable database
     * as a side effect.
     */
    public int getDBVersion() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        return daoMaster.getSchemaVersion();
    }

    /**
     * The null check keeps repeated calls from replacing an open helper; the third argument passes
     * no cursor factory.
     */
    private void init() {
        if (mOpenHelper == null) {
            mOpenHelper = new DaoMaster.DevOpenHelper(mContext, mDbName, null);
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops a second thread that waited on the lock from building another instance.
     */
    public static DbBookUtil getInstance() {
        if (mDb == null) {
            synchronized (DbBookUtil.class) {
                if (mDb == null) {
                    mDb = new DbBookUtil();
                }
            }
        }
        return mDb;
    }

    /**
     * Hands out the helper's readable database; queryBy, queryAllBy and queryCacheBy use this,
     * while the other queries open the writable one.
     */
    public SQLiteDatabase getReadableDatabase() {
        init();
        return mOpenHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWriteableDatabase() {
        init();
        return mOpenHelper.getWritableDatabase();
    }

    //db book start
    public void save(Book book) {
        // Merges with the existing shelf row, which is the LocalCache 0 row found by queryBy.
        // Copying its Id makes greenDAO's save update that row instead of inserting, because save
        // updates when the entity has a key and inserts when it has none. All the listed fields,
        // including author, publisher, introduction, catalog and cover, keep their stored values,
        // so the incoming values for them are dropped; EndRent and any field not listed take the
        // incoming values. With no shelf row, the book is saved as given.
        Book olderBook = queryBy(book.getBookId());
        if (olderBook != null) {
            book.setId(olderBook.getId());
            book.setBooksFolderId(olderBook.getBooksFolderId());
            book.setLocalSavePath(olderBook.getLocalSavePath());//本地data存储路径
            book.setOfflineOutDate(olderBook.getOfflineOutDate());//离线下载功能到期时间
            book.setOfflineDownloadId(olderBook.getOfflineDownloadId());
            book.setOnlineDownloadId(olderBook.getOnlineDownloadId());
            book.setRemoveState(olderBook.getRemoveState());
            book.setAuthor(olderBook.getAuthor());
            book.setPublishTime(olderBook.getPublishTime());
            book.setPublish(olderBook.getPublish());
            book.setIntroduction(olderBook.getIntroduction());
            book.setBookCatalog(olderBook.getBookCatalog());
            book.setCover(olderBook.getCover());
        }
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        bookDao.save(book);
    }

    public void saveBookDetail(Book book) {
        // Same merge as save, but only the local and download fields are kept from the stored row,
        // plus EndRent. The detail fields such as author and cover therefore take the incoming
        // values, while EndRent keeps its stored value.
        Book olderBook = queryBy(book.getBookId());
        if (olderBook != null) {
            book.setId(olderBook.getId());
            book.setBooksFolderId(olderBook.getBooksFolderId());
            book.setLocalSavePath(olderBook.getLocalSavePath());//本地data存储路径
            book.setOfflineOutDate(olderBook.getOfflineOutDate());//离线下载功能到期时间
            book.setOfflineDownloadId(olderBook.getOfflineDownloadId());
            book.setOnlineDownloadId(olderBook.getOnlineDownloadId());
            book.setRemoveState(olderBook.getRemoveState());
            book.setEndRent(olderBook.getEndRent());
        }
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        bookDao.save(book);
    }

    public void saveCache(Book book) {
        // Merges against the cache row, which is the LocalCache 1 row, and reuses only its Id;
        // every other field, including folder, download ids and RemoveState, is overwritten by the
        // incoming book.
        Book olderBook = queryCacheBy(book.getBookId());
        if (olderBook != null) {
            book.setId(olderBook.getId());
        }
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        bookDao.save(book);
    }

    public void update(Book book) {
        // Writes by primary key with no lookup, so the book must already carry the Id of the row
        // it replaces; all columns are taken from the given entity.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        bookDao.update(book);
    }

    public void updateFolderId(Book book) {
        // When a shelf row exists, only its folder id changes and the rest of the stored row is
        // kept. Otherwise the whole incoming book is saved, which inserts it if it has no Id.
        Book olderBook = queryBy(book.getBookId());
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        if (olderBook != null) {
            olderBook.setBooksFolderId(book.getBooksFolderId());
            bookDao.save(olderBook);
        } else {
            bookDao.save(book);
        }
    }

    public void updateLocalSavePath(long book_id, String localSavePath) {
        // Does nothing when the book has no shelf row; cache rows with the same BookId keep their
        // old path.
        Book olderBook = queryBy(book_id);
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        if (olderBook != null) {
            olderBook.setLocalSavePath(localSavePath);
            bookDao.save(olderBook);
        }
    }

    public void updateOfflineDownloadId(long book_id, long downloadId, long expireEndTime) {
        // Unlike the single-row updaters, this one touches every row with the BookId, so both the
        // shelf row and the cache row get the same download id and expiry. An empty list simply
        // skips the loop.
        List<Book> olderBooks = queryAllBy(book_id);
        Log.d("debug", "DbBookUtil updateOfflineDownloadId bookId:" + book_id + " downloadId:" + downloadId + "  expireEndTime:" + expireEndTime + " older:" + olderBooks);
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        if (olderBooks != null) {
            for (Book book :
                    olderBooks) {
                book.setOfflineDownloadId(downloadId);
                book.setOfflineOutDate(expireEndTime);
                bookDao.save(book);
            }
        }
    }

    public void updateOnlineDownloadId(long book_id, long downloadId) {
        // Like updateOfflineDownloadId, this applies to every row with the BookId, whether shelf
        // or cache.
        List<Book> olderBooks = queryAllBy(book_id);
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        if (olderBooks != null) {
            for (Book book :
                    olderBooks) {
                book.setOnlineDownloadId(downloadId);
                bookDao.save(book);
            }
        }
    }

    public void updateBookCacheToBookShelf() {
        // Turns every cache row into a shelf row by clearing LocalCache, one save per row. If a
        // shelf row with the same BookId already exists, both rows then match queryBy, which
        // returns only the first.
        List<Book> olderBooks = queryAll(1);
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        if (olderBooks != null) {
            for (Book book :
                    olderBooks) {
                book.setLocalCache(0);
                bookDao.save(book);
            }
        }
    }

    public void updateFolderId(long book_id, long folderId) {
        // Overload that takes ids only; it has no effect when no shelf row exists, unlike
        // updateFolderId(Book), which then inserts.
        Book olderBook = queryBy(book_id);
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        if (olderBook != null) {
            olderBook.setBooksFolderId(folderId);
            bookDao.save(olderBook);
        }
    }

    public void updateCacheFolderId(long book_id, long folderId) {
        // Cache-row counterpart of updateFolderId(long, long); shelf rows with the same BookId are
        // left as they are.
        Book olderBook = queryCacheBy(book_id);
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        if (olderBook != null) {
            olderBook.setBooksFolderId(folderId);
            bookDao.save(olderBook);
        }
    }

    public void delete(Book book) {
        // Deletes by the entity's primary key, not by its BookId.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        bookDao.delete(book);
    }

    public void updateCacheRemoveState(long book_id, int state) {
        // Changes RemoveState only on the cache row; the shelf row with the same BookId keeps its
        // own state.
        Book olderBook = queryCacheBy(book_id);
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        if (olderBook != null) {
            olderBook.setRemoveState(state);
            bookDao.save(olderBook);
        }
    }

    public void deleteAll() {
        // Clears the whole book table, both shelf and cache rows.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        bookDao.deleteAll();
    }

    public void deleteAllBookCache() {
        // Loads the cache rows and deletes them one by one; the result matches deleteAll(1).
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.LocalCache.eq(1));
        List<Book> bookList = builder.list();
        if (bookList != null) {
            for (Book book :
                    bookList) {
                bookDao.delete(book);
            }
        }
    }

    public void deleteAll(int localCache) {
        // Deletes every row whose LocalCache equals the argument, so 0 empties the shelf and 1
        // empties the cache.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.LocalCache.eq(localCache));
        List<Book> bookList = builder.list();
        if (bookList != null) {
            for (Book book :
                    bookList) {
                bookDao.delete(book);
            }
        }
    }

    public void deleteBy(long id) {
        // The id here is the row's primary key, not the BookId that the query methods filter on.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        bookDao.deleteByKey(id);
    }

    public Book queryBy(long book_id) {
        // Looks only among shelf rows (LocalCache 0) and returns the first match, or null when
        // there is none; the save and update methods rely on this null to decide between merging
        // and plain saving.
        DaoSession newSession = new DaoMaster(getReadableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.BookId.eq(book_id), BookDao.Properties.LocalCache.eq(0));
        List<Book> bookList = builder.list();
        return bookList.isEmpty() ? null : bookList.get(0);
    }

    public List<Book> queryAllBy(long book_id) {
        // Returns every row for the BookId, whatever its LocalCache value, so a book present on
        // both shelf and cache yields two entries.
        DaoSession newSession = new DaoMaster(getReadableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.BookId.eq(book_id));
        return builder.list();
    }

    public Book queryCacheBy(long book_id) {
        // Cache-row counterpart of queryBy: it matches LocalCache 1 and returns the first match or
        // null.
        DaoSession newSession = new DaoMaster(getReadableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.BookId.eq(book_id), BookDao.Properties.LocalCache.eq(1));
        List<Book> bookList = builder.list();
        return bookList.isEmpty() ? null : bookList.get(0);
    }

    public List<Book> queryByFolderId(long folderId) {
        // All three conditions are joined with AND, so only shelf rows in the folder that have
        // RemoveState 0 are returned. An empty result comes back as null, so callers must check
        // for null rather than for an empty list.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.BooksFolderId.eq(folderId), BookDao.Properties.LocalCache.eq(0), BookDao.Properties.RemoveState.eq(0));
        List<Book> bookList = builder.list();
        return bookList.isEmpty() ? null : bookList;
    }

    public List<Book> queryBookCacheByFolderId(long folderId) {
        // Same filter as queryByFolderId but over cache rows; null when nothing matches.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.BooksFolderId.eq(folderId), BookDao.Properties.LocalCache.eq(1), BookDao.Properties.RemoveState.eq(0));
        List<Book> bookList = builder.list();
        return bookList.isEmpty() ? null : bookList;
    }

    public List<Book> queryByShelf(int bookShelfState) {
        // Filters on shelf state and LocalCache 0 only, so rows with any RemoveState are included;
        // null on no match.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.BookShelfState.eq(bookShelfState), BookDao.Properties.LocalCache.eq(0));
        List<Book> bookList = builder.list();
        return bookList.isEmpty() ? null : bookList;
    }

    public List<Book> queryAll() {
        // Returns all shelf rows, including removed ones; an empty table gives an empty list, not
        // null.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.LocalCache.eq(0));
        return builder.list();
    }

    public List<Book> queryRemoveAll() {
        // Shelf rows whose RemoveState is 1; values other than 0 and 1 match neither this query
        // nor the folder queries.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.LocalCache.eq(0), BookDao.Properties.RemoveState.eq(1));
        return builder.list();
    }

    public List<Book> queryAll(int localCache) {
        // Unlike the folder and shelf queries, this returns greenDAO's list as is, which may be
        // empty but is never replaced by null; updateBookCacheToBookShelf passes 1 here.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookDao bookDao = newSession.getBookDao();
        QueryBuilder<Book> builder = bookDao.queryBuilder();
        builder.where(BookDao.Properties.LocalCache.eq(localCache));
        return builder.list();
    }

    //db book end

    //db note start
    public void saveBookNote(BookNote bookNote) {
        // Inserts the note when it has no key and updates the existing row when it has one.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        bookNoteDao.save(bookNote);
    }

    /**
     * Always inserts, and returns the new row's id, which callers can later pass to
     * queryBookNoteByKey or deleteBookNoteByKey.
     */
    public long insertBookNote(BookNote bookNote) {
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        return bookNoteDao.insert(bookNote);
    }

    /**
     * Saves the whole list in one transaction, so a failure part-way leaves none of the list
     * written.
     */
    public void saveBookNotes(List<BookNote> bookNoteList) {
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        bookNoteDao.saveInTx(bookNoteList);
    }

    /**
     * Writes by primary key, so the note must already have the Id of a stored row.
     */
    public void updateBookNote(BookNote bookNote) {
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        bookNoteDao.update(bookNote);
    }

    /**
     * Finds the stored note whose range overlaps the given note's range. Each range runs from
     * (ParagraphIndex, ElementIndex) to (ParagraphEndIndex, ElementEndIndex). Only stored notes
     * with the same BookId are loaded. Returns null when nothing overlaps.
     */
    public BookNote queryBookNoteByBookNote(BookNote note) {
        // Only BookId is pushed into SQL; the range test runs in memory over every note of that
        // book. If the given note is already stored under the same BookId, it overlaps itself and
        // can be the result.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        QueryBuilder<BookNote> builder = bookNoteDao.queryBuilder();
        builder.where(BookNoteDao.Properties.BookId.eq(note.getBookId()));
        List<BookNote> bookNotes = builder.list();
        Log.d("debug", "queryBookNoteByBookNote bookNotes:" + bookNotes);
        BookNote selectBookNote = null;

        if (!bookNotes.isEmpty() && bookNotes.size() > 0) {
            // notes whose range overlaps the given note's range
            List<BookNote> rangeBookNote = new ArrayList<>();
            for (BookNote bookNote :
                    bookNotes) {
                // A paragraph-level overlap test with inclusive ends. A stored note covering
                // paragraphs 3 to 5 and a given note covering 5 to 7 pass it, because 3 <= 7 and 5
                // >= 5.
                if (bookNote.getParagraphIndex() <= note.getParagraphEndIndex() && bookNote.getParagraphEndIndex() >= note.getParagraphIndex()) {
                    // The element indexes matter only where the ranges meet in a shared boundary
                    // paragraph. In the example, the stored note ends in paragraph 5 at element 8
                    // and the given note starts in paragraph 5 at element 9; the second clause
                    // needs 8 >= 9, which fails, so the note is dropped. An end element equal to
                    // the start element still counts as overlap.
                    if ((bookNote.getParagraphIndex() != note.getParagraphEndIndex() || bookNote.getElementIndex() <= note.getElementEndIndex())
                            && (bookNote.getParagraphEndIndex() != note.getParagraphIndex() || bookNote.getElementEndIndex() >= note.getElementIndex())) {
                        rangeBookNote.add(bookNote);
                    }
                }
            }
            if (rangeBookNote.size() > 0) {
                // pick the overlapping note that starts at the lowest paragraph
                selectBookNote = rangeBookNote.get(0);
                for (BookNote bookNote :
                        rangeBookNote) {
                    Log.d("debug", "queryBookNoteByBookNote note paragraphIndex:" + bookNote.getParagraphIndex() + " selectBookNote paragraphIndex:" + selectBookNote.getParagraphIndex());
                    // The comparison is strict, so among notes that start in the same paragraph,
                    // the one that appears first in the query result is kept.
                    if (bookNote.getParagraphIndex() < selectBookNote.getParagraphIndex()) {
                        selectBookNote = bookNote;
                    }
                }
            }
        }
        return selectBookNote;
    }

    public BookNote queryBookNoteByKey(long key) {
        // A lookup by primary key; it returns the single match or null.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        QueryBuilder<BookNote> builder = bookNoteDao.queryBuilder();
        builder.where(BookNoteDao.Properties.Id.eq(key));
        List<BookNote> bookNotes = builder.list();
        if (!bookNotes.isEmpty() && bookNotes.size() > 0) {
            return bookNotes.get(0);
        }
        return null;
    }

    public BookNote queryBookNoteByServerId(long serverBookNoteId) {
        // If several notes share a server id, only the first row returned is given back.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        QueryBuilder<BookNote> builder = bookNoteDao.queryBuilder();
        builder.where(BookNoteDao.Properties.ServerBookNoteId.eq(serverBookNoteId));
        List<BookNote> bookNotes = builder.list();
        if (!bookNotes.isEmpty() && bookNotes.size() > 0) {
            return bookNotes.get(0);
        }
        return null;
    }

    public List<BookNote> queryBookNoteByBookId(long bookId) {
        // Returns every note of the book, or null instead of an empty list.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        QueryBuilder<BookNote> builder = bookNoteDao.queryBuilder();
        builder.where(BookNoteDao.Properties.BookId.eq(bookId));
        List<BookNote> bookNotes = builder.list();
        return bookNotes.isEmpty() ? null : bookNotes;
    }

    public List<BookNote> queryBookNoteAllByBookId(long bookId) {
        // Applies the same BookId-only filter and returns the same result as
        // queryBookNoteByBookId.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        QueryBuilder<BookNote> builder = bookNoteDao.queryBuilder();
        builder.where(BookNoteDao.Properties.BookId.eq(bookId));
        List<BookNote> bookNotes = builder.list();
        return bookNotes.isEmpty() ? null : bookNotes;
    }

    public List<BookNote> queryBookLineByBookId(long bookId, int pageIndex) {
        // Narrows the book's notes to one page index; null when that page has none.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        QueryBuilder<BookNote> builder = bookNoteDao.queryBuilder();
        builder.where(BookNoteDao.Properties.BookId.eq(bookId), BookNoteDao.Properties.PageIndex.eq(pageIndex));
        List<BookNote> bookNotes = builder.list();
        return bookNotes.isEmpty() ? null : bookNotes;
    }

    public void deleteBookNoteByKey(long key) {
        // Deletes by primary key; an absent key simply removes nothing.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        bookNoteDao.deleteByKey(key);
    }

    public void deleteBookNoteByServerId(long serverNoteId) {
        // Deletes every note carrying the server id, not just the first one found.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        QueryBuilder<BookNote> builder = bookNoteDao.queryBuilder();
        builder.where(BookNoteDao.Properties.ServerBookNoteId.eq(serverNoteId));
        List<BookNote> bookNotes = builder.list();
        for (BookNote note :
                bookNotes) {
            bookNoteDao.delete(note);
        }
    }

    public void deletBookNoteHasContentAll() {
        // Both conditions are combined with AND, so only notes with a non-null, non-empty Desc are
        // deleted; notes whose Desc is null or empty stay.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        QueryBuilder<BookNote> builder = bookNoteDao.queryBuilder();
        builder.where(BookNoteDao.Properties.Desc.isNotNull(), BookNoteDao.Properties.Desc.notEq(""));
        List<BookNote> bookNotes = builder.list();
        if (bookNotes != null) {
            for (BookNote note :
                    bookNotes) {
                bookNoteDao.delete(note);
            }
        }
    }

    public void deletBookNoteAll() {
        // Empties the note table.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookNoteDao bookNoteDao = newSession.getBookNoteDao();
        bookNoteDao.deleteAll();
    }

    //db note end

    //db mark start
    public long saveBookmark(BookMark mark) {
        // Always inserts and returns the new row id; calling it twice with the same content
        // creates two bookmarks.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        return bookMarkDao.insert(mark);
    }

    public void saveLastReadBookmark(BookMark mark) {
        // Keeps one bookmark per (BookId, LastRead) pair by reusing the existing row's Id, so save
        // updates that row instead of adding one.
        BookMark olderBookMark = queryBookmarkByLastRead(mark.getBookId(), mark.getLastRead());
        if (olderBookMark != null) {
            mark.setId(olderBookMark.getId());
        }
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        bookMarkDao.save(mark);
    }

    public void saveBookmarks(List<BookMark> markList) {
        // Saves the list in one transaction, updating rows that have keys and inserting those that
        // do not.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        bookMarkDao.saveInTx(markList);
    }

    public void updateBookmark(BookMark mark) {
        // Writes by primary key, so the bookmark must already carry a stored Id.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        bookMarkDao.update(mark);
    }

    public void deleteBookmarkAll(int lastRead) {
        // Deletes matching bookmarks across all books, since the lookup filters on LastRead only;
        // a null lookup result means there is nothing to delete.
        List<BookMark> bookMarkList = queryBookmarkByLastRead(lastRead);
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        if (bookMarkList != null) {
            for (BookMark mark :
                    bookMarkList) {
                bookMarkDao.delete(mark);
            }
        }
    }

    public void deleteBookmarkAll() {
        // Empties the bookmark table, whatever the LastRead values.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        bookMarkDao.deleteAll();
    }

    public List<BookMark> queryBookmarkByLastRead(int lastRead) {
        // This overload filters on LastRead only, across all books, and returns null on no match.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        QueryBuilder<BookMark> builder = bookMarkDao.queryBuilder();
        builder.where(BookMarkDao.Properties.LastRead.eq(lastRead));
        List<BookMark> bookMarks = builder.list();
        return bookMarks.isEmpty() ? null : bookMarks;
    }

    public BookMark queryBookmarkByLastRead(long bookId, int lastRead) {
        // Both conditions must hold; saveLastReadBookmark uses the first match to find the row to
        // overwrite.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        QueryBuilder<BookMark> builder = bookMarkDao.queryBuilder();
        builder.where(BookMarkDao.Properties.LastRead.eq(lastRead), BookMarkDao.Properties.BookId.eq(bookId));
        List<BookMark> bookMarks = builder.list();
        return !bookMarks.isEmpty() && bookMarks.size() > 0 ? bookMarks.get(0) : null;
    }


    /**
     * LastRead 0 keeps last-read records out, so only the bookmarks on the given page of the book
     * are returned, or null.
     */
    public List<BookMark> queryBookmarkByBookId(long bookId, int pageIndex) {
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        QueryBuilder<BookMark> builder = bookMarkDao.queryBuilder();
        builder.where(BookMarkDao.Properties.BookId.eq(bookId), BookMarkDao.Properties.PageIndex.eq(pageIndex), BookMarkDao.Properties.LastRead.eq(0));
        List<BookMark> bookMarks = builder.list();
        return bookMarks.isEmpty() ? null : bookMarks;
    }

    /**
     * Same LastRead 0 restriction as the page query, keyed on the paragraph index instead.
     */
    public List<BookMark> queryBookmarkByParagraphIndex(long bookId, int paragraphIndex) {
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        QueryBuilder<BookMark> builder = bookMarkDao.queryBuilder();
        builder.where(BookMarkDao.Properties.BookId.eq(bookId), BookMarkDao.Properties.ParagraphIndex.eq(paragraphIndex), BookMarkDao.Properties.LastRead.eq(0));
        List<BookMark> bookMarks = builder.list();
        return bookMarks.isEmpty() ? null : bookMarks;
    }

    /**
     * All bookmarks of the book except the LastRead records; null when there are none.
     */
    public List<BookMark> queryBookmarkByBookId(long bookId) {
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        QueryBuilder<BookMark> builder = bookMarkDao.queryBuilder();
        builder.where(BookMarkDao.Properties.BookId.eq(bookId), BookMarkDao.Properties.LastRead.eq(0));
        List<BookMark> bookMarks = builder.list();
        return bookMarks.isEmpty() ? null : bookMarks;
    }


    /**
     * Deletes by primary key, such as the id returned by saveBookmark.
     */
    public void deleteBookmarkByKey(long key) {
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookMarkDao bookMarkDao = newSession.getBookMarkDao();
        bookMarkDao.deleteByKey(key);
    }
    //db mark end


    //db thought start
    public long insertBookThought(BookThought bookThought) {
        // Always inserts and returns the new row id.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        return bookThoughtDao.insert(bookThought);
    }

    public void saveBookThought(BookThought bookThought) {
        // Inserts the thought when it has no key and updates its row when it has one.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        bookThoughtDao.save(bookThought);
    }

    public void updateBookThought(BookThought bookThought) {
        // Writes by primary key, so the thought must carry the Id of a stored row.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        bookThoughtDao.update(bookThought);
    }

    public void deleteBookThought(BookThought bookThought) {
        // Deletes by the entity's primary key.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        bookThoughtDao.delete(bookThought);
    }

    public void deleteBookThoughtByServerId(long serverThoughtId) {
        // Removes every thought carrying the server id.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        QueryBuilder<BookThought> builder = bookThoughtDao.queryBuilder();
        builder.where(BookThoughtDao.Properties.ServerThoughtId.eq(serverThoughtId));
        List<BookThought> bookThoughtList = builder.list();
        if (bookThoughtList != null) {
            for (BookThought bookThought :
                    bookThoughtList) {
                bookThoughtDao.delete(bookThought);
            }
        }
    }

    public void deleteBookThoughtAll() {
        // Empties the thought table.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        bookThoughtDao.deleteAll();
    }


    public BookThought queryBookThoughtByKey(long key) {
        // A primary-key lookup that returns the single match or null.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        QueryBuilder<BookThought> builder = bookThoughtDao.queryBuilder();
        builder.where(BookThoughtDao.Properties.Id.eq(key));
        List<BookThought> bookThoughtList = builder.list();
        return bookThoughtList.isEmpty() ? null : bookThoughtList.get(0);
    }

    /**
     * All thoughts of the book, or null when there are none.
     */
    public List<BookThought> queryBookThoughtByBookId(long bookId) {
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        QueryBuilder<BookThought> builder = bookThoughtDao.queryBuilder();
        builder.where(BookThoughtDao.Properties.BookId.eq(bookId));
        List<BookThought> bookThoughtList = builder.list();
        return bookThoughtList.isEmpty() ? null : bookThoughtList;
    }

    public List<BookThought> queryBookThoughtByParagraphIndex(long bookId, int paragraphIndex) {
        // Thoughts anchored at exactly one paragraph of the book; null on no match.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        QueryBuilder<BookThought> builder = bookThoughtDao.queryBuilder();
        builder.where(BookThoughtDao.Properties.BookId.eq(bookId), BookThoughtDao.Properties.ParagraphIndex.eq(paragraphIndex));
        List<BookThought> bookThoughtList = builder.list();
        return bookThoughtList.isEmpty() ? null : bookThoughtList;
    }

    public int queryBookThoughtBetweenParagraphIndex(long bookId, int startIndex, int endIndex) {
        // BETWEEN includes both ends, so startIndex 2 and endIndex 4 counts thoughts in paragraphs
        // 2, 3 and 4. Only the count is returned, 0 when nothing matches; if startIndex is greater
        // than endIndex, SQL BETWEEN matches no row.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        QueryBuilder<BookThought> builder = bookThoughtDao.queryBuilder();
        builder.where(BookThoughtDao.Properties.BookId.eq(bookId), BookThoughtDao.Properties.ParagraphIndex.between(startIndex, endIndex));
        List<BookThought> bookThoughtList = builder.list();
        return bookThoughtList.isEmpty() ? 0 : bookThoughtList.size();
    }

    public List<BookThought> queryBookThoughtByPageIndex(long bookId, int pageIndex) {
        // Thoughts of the book on one page index, or null when that page has none.
        DaoSession newSession = new DaoMaster(getWriteableDatabase()).newSession();
        BookThoughtDao bookThoughtDao = newSession.getBookThoughtDao();
        QueryBuilder<BookThought> builder = bookThoughtDao.queryBuilder();
        builder.where(BookThoughtDao.Properties.BookId.eq(bookId), BookThoughtDao.Properties.PageIndex.eq(pageIndex));
        List<BookThought> bookThoughtList = builder.list();
        return bookThoughtList.isEmpty() ? null : bookThoughtList;
    }
    //db thought end

}
