package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * Stand-in for OkGo (not served): how far a download has got, in bytes. totalSize is -1 when the
 * server does not give the length. A download (OkServer's DownloadTask) also keeps here its tag,
 * address, target file and state (NONE, WAITING, LOADING, PAUSE, ERROR, FINISH).
 */
public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public int status;
    public long date;
    public transient Throwable exception;

    public Progress() {
        totalSize = -1;
        date = System.currentTimeMillis();
    }
}
