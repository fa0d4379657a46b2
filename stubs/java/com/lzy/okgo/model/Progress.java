package com.lzy.okgo.model;

/**
 * Stand-in for OkGo (not served): how far a download has got, in bytes. totalSize is -1 when the
 * server does not give the length.
 */
public class Progress {
    public long totalSize;
    public long currentSize;
}
