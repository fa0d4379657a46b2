/*
 * Stores User records in a private SQLite file, users.db, using raw SQL rather than greenDAO, and
 * overrides UserDatabase's methods for reading, saving, updating and deleting users in one Users
 * table. The constructor opens the file and runs migrate, which brings the schema to version 42
 * before any other call. Writes go through compiled statements cached per SQL string, and each
 * write locks on its statement object so concurrent callers cannot interleave their bindings.
 * Reads build User objects from cursors whose column order follows the select lists.
 */
package com.valviria.booklibrarymvp.model.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQLiteUsersDatabase extends UserDatabase{
    private final SQLiteDatabase myDatabase;

    public SQLiteUsersDatabase(Context context){
        Log.d("debug","SQLiteUsersDatabase");
        myDatabase = context.openOrCreateDatabase("users.db", Context.MODE_PRIVATE, null);
        migrate();
    }

    /**
     * Compiled statements keyed by exact SQL text. get fills this map, and entries stay for the
     * object's lifetime, so each statement is compiled once.
     */
    private final HashMap<String,SQLiteStatement> myStatements = new HashMap<String,SQLiteStatement>();


    /**
     * Brings the schema to version 42 inside one transaction. Version 0 creates the table and adds
     * both later columns, 40 adds fans_num then token, and 41 adds token. Versions 1 to 39 match
     * no case, so only the version number is written. Example: a file at version 40 gets fans_num
     * and token and is then stamped 42.
     */
    private void migrate(){
        final int version = myDatabase.getVersion();
        Log.d("debug","SQLiteUsersDatabase version:"+version);
        // 42 or above means the schema is current. Returning here also skips the VACUUM.
        if (version >= 42) {
            return;
        }

        myDatabase.beginTransaction();
        switch (version) {
            case 0:
                createTable();
                updateTable1();
                updateTable2();
                break;
            case 40:
                updateTable1();
                updateTable2();
                break;
            case 41:
                updateTable2();
        }
        // The version is set before endTransaction, so it is committed together with the schema
        // changes.
        myDatabase.setTransactionSuccessful();
        myDatabase.setVersion(42);
        myDatabase.endTransaction();
        // SQLite cannot run VACUUM inside a transaction, so it comes after endTransaction. It
        // rebuilds the file to reclaim space.
        myDatabase.execSQL("VACUUM");
    }

    /**
     * IF NOT EXISTS lets this step run on a file that already has the table but reports version 0.
     */
    private void createTable(){
        myDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS Users(" +
                        "user_id INTEGER PRIMARY KEY," +     // 1
                        "nick_name TEXT," +          // 2
                        "card_num TEXT," +          // 3
                        "header_url TEXT," +          // 4
                        "read_count INTEGER," +          // 5
                        "read_time INTEGER," +          // 6
                        "rank_index INTEGER" +          // 7
                        ")"
        );
    }

    /**
     * Each ALTER adds one column. Running it on a table that already has that column fails, which
     * is why migrate picks steps by version.
     */
    private void updateTable1(){
        myDatabase.execSQL("ALTER TABLE Users ADD COLUMN fans_num TEXT");//8
    }

    private void updateTable2(){
        myDatabase.execSQL("ALTER TABLE Users ADD COLUMN token TEXT");//9
    }

    @Override
    protected void updateUserInfoById(long id) {

    }

    /**
     * user_id is the primary key, so inserting an id already stored raises a constraint error; an
     * existing user needs updateUserInfo instead. bindString rejects null, so nickName, cardNo,
     * headerUrl, fansNo and token must all be non-null.
     */
    @Override
    protected void saveUserInfo(User user) {
        final SQLiteStatement statement = get(
                "INSERT INTO Users (" +
                        "user_id," +     // 1
                        "nick_name," +          // 2
                        "card_num," +          // 3
                        "header_url," +          // 4
                        "read_count," +          // 5
                        "read_time," +          // 6
                        "rank_index," +          // 7
                        "fans_num," +          // 8
                        "token" +          // 9
                        " " +
                        ") VALUES (?,?,?,?,?,?,?,?,?)");
        // The cached statement is shared, so binding and executing happen under its lock.
        // Parameter indexes are 1-based, matching the numbered column list.
        synchronized (statement) {
            statement.bindLong(1, user.getId());
            statement.bindString(2, user.nickName);
            statement.bindString(3, user.cardNo);
            statement.bindString(4, user.headerUrl);
            statement.bindLong(5, user.readCount);
            statement.bindLong(6, user.readTime);
            statement.bindLong(7, user.rankIndex);
            statement.bindString(8, user.fansNo);
            statement.bindString(9, user.token);
            statement.executeInsert();
        }
    }

    /**
     * The id is a long, so concatenating it into the SQL yields only a number. Returns null when
     * no row has that id. Cursor indexes are 0-based, one below the insert's numbering.
     */
    @Override
    public User getUserInfoById(long id) {
        User user = null;
        final Cursor cursor = myDatabase.rawQuery(
                "SELECT " +
                        "user_id," +     // 0
                        "nick_name," +          // 1
                        "card_num," +          // 2
                        "header_url," +          // 3
                        "read_count," +          // 4
                        "read_time," +          // 5
                        "rank_index," +          // 6
                        "fans_num," +          // 7
                        "token" +          // 8
                        " FROM Users WHERE user_id = " + id,
                null
        );
        if (cursor.moveToNext()) {
            user = new User();
            // user_id is read as a long and narrowed to int for the id field.
            user.id = (int)cursor.getLong(0);
            user.nickName = cursor.getString(1);
            user.cardNo = cursor.getString(2);
            user.headerUrl = cursor.getString(3);
            user.readCount = cursor.getInt(4);
            user.readTime = cursor.getInt(5);
            user.rankIndex = cursor.getInt(6);
            user.fansNo = cursor.getString(7);
            user.token = cursor.getString(8);
        }
        cursor.close();
        return user;
    }

    /**
     * Returns null, not an empty list, when the table is empty. Otherwise the do-while first reads
     * the row the initial moveToNext already positioned, then advances.
     */
    @Override
    public List<User> getUserInfoAll() {
        final Cursor cursor = myDatabase.rawQuery(
                "SELECT " +
                        "user_id," +     // 0
                        "nick_name," +          // 1
                        "card_num," +          // 2
                        "header_url," +          // 3
                        "read_count," +          // 4
                        "read_time," +          // 5
                        "rank_index," +          // 6
                        "fans_num," +          // 7
                        "token" +          // 8
                        " FROM Users ",
                null
        );
        if (!cursor.moveToNext()) {
            cursor.close();
            return null;
        }
        List<User> userList = new ArrayList<User>();
        do{
            User user = new User();
            user.id = (int)cursor.getLong(0);
            user.nickName = cursor.getString(1);
            user.cardNo = cursor.getString(2);
            user.headerUrl = cursor.getString(3);
            user.readCount = cursor.getInt(4);
            user.readTime = cursor.getInt(5);
            user.rankIndex = cursor.getInt(6);
            user.fansNo = cursor.getString(7);
            user.token = cursor.getString(8);
            userList.add(user);
        }while(cursor.moveToNext());
        cursor.close();
        return userList;
    }

    /**
     * Rewrites every column of the row whose user_id equals the user's id. That id is bound twice:
     * once as the new user_id and once, as parameter 10, in the WHERE clause. If no row matches,
     * nothing changes and no error is raised. As in saveUserInfo, text fields must be non-null.
     */
    @Override
    protected void updateUserInfo(User user) {
        final SQLiteStatement statement = get(
        "UPDATE Users SET " +
                "user_id=?," +     // 1
                "nick_name=?," +          // 2
                "card_num=?," +          // 3
                "header_url=?," +          // 4
                "read_count=?," +          // 5
                "read_time=?," +          // 6
                "rank_index=?," +          // 7
                "fans_num=?," +          // 8
                "token=? " +          // 9
                "WHERE user_id=?"
        );
        synchronized (statement) {
            statement.bindLong(1, user.getId());
            statement.bindString(2, user.nickName);
            statement.bindString(3, user.cardNo);
            statement.bindString(4, user.headerUrl);
            statement.bindLong(5, user.readCount);
            statement.bindLong(6, user.readTime);
            statement.bindLong(7, user.rankIndex);
            statement.bindString(8, user.fansNo);
            statement.bindString(9, user.token);
            statement.bindLong(10, user.getId());
            statement.execute();
        }
    }

    /**
     * Deleting an id that is not stored removes nothing.
     */
    @Override
    protected void deleteUserInfo(long id) {
        final SQLiteStatement statement = get("DELETE FROM Users WHERE user_id=?");
        synchronized (statement) {
            statement.bindLong(1, id);
            statement.execute();
        }
    }

    /**
     * Returns the cached compiled statement for this exact SQL string, compiling and storing it on
     * first use. Strings that differ even in spacing compile separately.
     */
    private SQLiteStatement get(String sql) {
        SQLiteStatement statement = myStatements.get(sql);
        if (statement == null) {
            statement = myDatabase.compileStatement(sql);
            myStatements.put(sql, statement);
        }
        return statement;
    }

}
