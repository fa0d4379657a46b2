package com.valviria.booklibrarymvp.model.db;

import com.valviria.booklibrarymvp.model.bean.User;

import java.util.List;

/**
 * The store of the library's logged-in readers (one row per account); DBUserUtil works on it.
 */
public abstract class UserDatabase {
    protected abstract void updateUserInfoById(long id);

    protected abstract void saveUserInfo(User user);

    public abstract User getUserInfoById(long id);

    public abstract List<User> getUserInfoAll();

    protected abstract void updateUserInfo(User user);

    protected abstract void deleteUserInfo(long id);
}
