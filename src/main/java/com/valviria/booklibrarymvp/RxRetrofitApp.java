package com.valviria.booklibrarymvp;

import android.app.Application;
import android.content.Context;

/**
 * Holds the host application for the library's network and database helpers.
 */
public class RxRetrofitApp {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getApplication() {
        return application;
    }
}
