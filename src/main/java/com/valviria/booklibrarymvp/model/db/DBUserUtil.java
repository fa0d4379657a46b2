/*
 * Process-wide entry point to stored User records that forwards each call unchanged to a single
 * SQLiteUsersDatabase.
 */
package com.valviria.booklibrarymvp.model.db;

import android.content.Context;

import com.valviria.booklibrarymvp.model.bean.User;

import java.util.List;

public class DBUserUtil {
    /**
     * Created in init and used by every method below.
     */
    private  SQLiteUsersDatabase mUsersDatabase;

    private static volatile DBUserUtil dbUserUtil;
    private DBUserUtil(Context context) {
        init(context);
    }

    /**
     * Only the context passed to the first call is used; contexts passed later are ignored because
     * the instance already exists.
     */
    public static DBUserUtil getInstance(Context context) {
        if (dbUserUtil == null) {
            synchronized (DBUserUtil.class) {
                if (dbUserUtil == null) {
                    dbUserUtil = new DBUserUtil(context);
                }
            }
        }
        return dbUserUtil;
    }

    /**
     * Public, so calling it again replaces the database object that every later call forwards to.
     */
    public void init(Context context) {
        mUsersDatabase =  new SQLiteUsersDatabase(context);

    }
    /**
     * 保存用户信息
     *
     * @param userInfo bean类
     */
    public void saveUserInfo(User userInfo) {
        mUsersDatabase.saveUserInfo(userInfo);
    }

    /**
     * 更新用户信息
     *
     * @param userInfo 用户信息
     */
    public void updataUserInfo(User userInfo) {
        mUsersDatabase.updateUserInfo(userInfo);
    }

    /**
     * 通过ID 获取对应的用户信息
     *
     * @param userId 用户的id
     * @return 返回一个用户bean类
     */
    public User getUserInfoById(long userId) {
        return mUsersDatabase.getUserInfoById(userId);
    }

    /**
     * 获取保存在数据库的所有用户信息
     *
     * @return 所有用户信息
     */
    public List<User> getUserInfoAll() {
        return mUsersDatabase.getUserInfoAll();
    }

    /**
     * 删除对用id的用户信息
     *
     * @param userId 用户的id
     */
    public void deleteUserInfoById(long userId) {
       mUsersDatabase.deleteUserInfo(userId);
    }

}
