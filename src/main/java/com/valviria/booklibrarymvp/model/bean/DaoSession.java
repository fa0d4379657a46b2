/*
 * Builds one database session holding a DAO for each of seven entity types and hands them out
 * through getters. The constructor clones each shared DaoConfig from the given map and gives the
 * clone its own identity scope of the requested type. It then builds the DAO on that clone and
 * registers it under its entity class, so session-wide calls on AbstractDaoSession can find the
 * right DAO for an entity. The configs are kept as fields because clear() needs them to drop every
 * cached entity at once.
 */
package com.valviria.booklibrarymvp.model.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookDaoConfig;
    private final DaoConfig bookMarkDaoConfig;
    private final DaoConfig bookNoteDaoConfig;
    private final DaoConfig booksFolderDaoConfig;
    private final DaoConfig bookThoughtDaoConfig;
    private final DaoConfig searchLibraryHistoryDaoConfig;
    private final DaoConfig thoughtReplyDaoConfig;

    private final BookDao bookDao;
    private final BookMarkDao bookMarkDao;
    private final BookNoteDao bookNoteDao;
    private final BooksFolderDao booksFolderDao;
    private final BookThoughtDao bookThoughtDao;
    private final SearchLibraryHistoryDao searchLibraryHistoryDao;
    private final ThoughtReplyDao thoughtReplyDao;

    /**
     * The map must hold a config for each of the seven DAO classes. A missing one makes get return
     * null, and the following clone() then throws NullPointerException, so the session is never
     * built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session, so
        // sessions built from the same map do not share cached entities.
        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        bookMarkDaoConfig = daoConfigMap.get(BookMarkDao.class).clone();
        bookMarkDaoConfig.initIdentityScope(type);

        bookNoteDaoConfig = daoConfigMap.get(BookNoteDao.class).clone();
        bookNoteDaoConfig.initIdentityScope(type);

        booksFolderDaoConfig = daoConfigMap.get(BooksFolderDao.class).clone();
        booksFolderDaoConfig.initIdentityScope(type);

        bookThoughtDaoConfig = daoConfigMap.get(BookThoughtDao.class).clone();
        bookThoughtDaoConfig.initIdentityScope(type);

        searchLibraryHistoryDaoConfig = daoConfigMap.get(SearchLibraryHistoryDao.class).clone();
        searchLibraryHistoryDaoConfig.initIdentityScope(type);

        thoughtReplyDaoConfig = daoConfigMap.get(ThoughtReplyDao.class).clone();
        thoughtReplyDaoConfig.initIdentityScope(type);

        // DAOs are made only after every config has its scope, since each DAO takes its config and
        // this session when it is constructed.
        bookDao = new BookDao(bookDaoConfig, this);
        bookMarkDao = new BookMarkDao(bookMarkDaoConfig, this);
        bookNoteDao = new BookNoteDao(bookNoteDaoConfig, this);
        booksFolderDao = new BooksFolderDao(booksFolderDaoConfig, this);
        bookThoughtDao = new BookThoughtDao(bookThoughtDaoConfig, this);
        searchLibraryHistoryDao = new SearchLibraryHistoryDao(searchLibraryHistoryDaoConfig, this);
        thoughtReplyDao = new ThoughtReplyDao(thoughtReplyDaoConfig, this);

        // Registering maps each entity class to its DAO, which the base class uses to route
        // entity-level calls such as insert or load.
        registerDao(Book.class, bookDao);
        registerDao(BookMark.class, bookMarkDao);
        registerDao(BookNote.class, bookNoteDao);
        registerDao(BooksFolder.class, booksFolderDao);
        registerDao(BookThought.class, bookThoughtDao);
        registerDao(SearchLibraryHistory.class, searchLibraryHistoryDao);
        registerDao(ThoughtReply.class, thoughtReplyDao);
    }
    
    /**
     * Empties the cached entities of all seven DAOs, so later loads read the database again
     * instead of returning instances held in memory.
     */
    public void clear() {
        bookDaoConfig.clearIdentityScope();
        bookMarkDaoConfig.clearIdentityScope();
        bookNoteDaoConfig.clearIdentityScope();
        booksFolderDaoConfig.clearIdentityScope();
        bookThoughtDaoConfig.clearIdentityScope();
        searchLibraryHistoryDaoConfig.clearIdentityScope();
        thoughtReplyDaoConfig.clearIdentityScope();
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public BookMarkDao getBookMarkDao() {
        return bookMarkDao;
    }

    public BookNoteDao getBookNoteDao() {
        return bookNoteDao;
    }

    public BooksFolderDao getBooksFolderDao() {
        return booksFolderDao;
    }

    public BookThoughtDao getBookThoughtDao() {
        return bookThoughtDao;
    }

    public SearchLibraryHistoryDao getSearchLibraryHistoryDao() {
        return searchLibraryHistoryDao;
    }

    public ThoughtReplyDao getThoughtReplyDao() {
        return thoughtReplyDao;
    }

}
