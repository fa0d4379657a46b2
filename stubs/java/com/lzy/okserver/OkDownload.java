package com.lzy.okserver;

import android.content.Context;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for OkServer's download manager (not served): its pool of download threads, the
 * folder downloads go to, and the tasks it knows by tag (request() makes one, restore() brings
 * back one saved in DownloadManager).
 */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final XExecutor threadPool = new XExecutor();
    private final Map<String, DownloadTask> taskMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
    private String folder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public XExecutor getThreadPool() {
        return threadPool;
    }

    /** A new task that downloads the request's address, known by tag (an existing one is returned). */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        DownloadTask task = INSTANCE.taskMap.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request.getUrl());
            INSTANCE.taskMap.put(tag, task);
        }
        return task;
    }

    /** The task for a saved state (the known one with that tag, if any). */
    public static DownloadTask restore(Progress progress) {
        DownloadTask task = INSTANCE.taskMap.get(progress.tag);
        if (task == null) {
            task = new DownloadTask(progress);
            INSTANCE.taskMap.put(progress.tag, task);
        }
        return task;
    }

    public DownloadTask getTask(String tag) {
        return tag == null ? null : taskMap.get(tag);
    }

    public boolean hasTask(String tag) {
        return getTask(tag) != null;
    }

    public Map<String, DownloadTask> getTaskMap() {
        synchronized (taskMap) {
            return new LinkedHashMap<>(taskMap);
        }
    }

    public void addTask(DownloadTask task) {
        taskMap.put(task.progress.tag, task);
    }

    public DownloadTask removeTask(String tag) {
        return taskMap.remove(tag);
    }

    /** Removes every task, also the ones only saved, and their files when asked. */
    public void removeAll(boolean isDeleteFile) {
        for (Progress progress : DownloadManager.getInstance().getAll()) {
            restore(progress);
        }
        for (DownloadTask task : new ArrayList<>(getTaskMap().values())) {
            task.remove(isDeleteFile);
        }
    }

    public String getFolder() {
        if (folder == null) {
            Context context = OkGo.getInstance().getContext();
            File base = context != null && context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null)
                    : Environment.getExternalStorageDirectory();
            folder = new File(base, "download").getPath();
        }
        return folder;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }
}
