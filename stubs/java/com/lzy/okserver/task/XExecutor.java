package com.lzy.okserver.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Stand-in for OkServer's task pool: a thread pool whose size the app sets. */
public class XExecutor extends ThreadPoolExecutor {
    public XExecutor() {
        super(3, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
