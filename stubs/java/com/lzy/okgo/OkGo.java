package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

/** Stand-in for OkGo (not served): the HTTP helper's entry, holding the application context. */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Context context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Context getContext() {
        return context;
    }
}
