package com.lzy.okserver;

import com.lzy.okserver.task.XExecutor;

/** Stand-in for OkServer's download manager (not served): its pool of download threads. */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final XExecutor threadPool = new XExecutor();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public XExecutor getThreadPool() {
        return threadPool;
    }
}
