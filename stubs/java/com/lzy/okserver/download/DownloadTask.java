/*
 * start() marks the task WAITING, saves it and submits it to OkDownload's pool, where run() picks
 * the file, asks for the rest of an existing one with a Range header and appends only on a 206
 * reply. The body is copied while progress is saved and posted to listeners at most every 200 ms.
 * pause() sets a flag that run() checks before each write, so a paused run stops without reporting
 * an error.
 */
package com.lzy.okserver.download;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkServer's DownloadTask (not served): downloads progress.url into
 * progress.folder/fileName on OkDownload's thread pool with OkGo's OkHttp client, resuming a
 * paused file with a Range request. Its state is saved in DownloadManager; its listeners (by
 * tag) are told on the main thread.
 */
public class DownloadTask implements Runnable {
    public final Progress progress;
    public final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private Future<?> future;
    private volatile boolean pauseRequested;

    public DownloadTask(String tag, String url) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = url;
        progress.status = Progress.NONE;
        progress.folder = OkDownload.getInstance().getFolder();
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public void unRegister(DownloadListener listener) {
        listeners.remove(listener.tag);
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    /** Starts (or resumes) the download unless it is running or finished. */
    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).isFile()) {
            postFinish(new File(progress.filePath));
            return;
        }
        OkDownload.getInstance().addTask(this);
        pauseRequested = false;
        progress.status = Progress.WAITING;
        save();
        postState();
        future = OkDownload.getInstance().getThreadPool().submit(this);
    }

    public synchronized void pause() {
        pauseRequested = true;
        if (future != null) {
            future.cancel(false);
        }
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            save();
            postState();
        }
    }

    /** Stops it, forgets it and, when asked, deletes the file. */
    public void remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        final Map<Object, DownloadListener> copy = new LinkedHashMap<>(listeners);
        delivery().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : copy.values()) {
                    l.onRemove(progress);
                }
            }
        });
        listeners.clear();
    }

    @Override
    public void run() {
        File folder = new File(progress.folder == null ? OkDownload.getInstance().getFolder() : progress.folder);
        if (!folder.exists() && !folder.mkdirs()) {
            fail(new IOException("cannot create " + folder));
            return;
        }
        String name = progress.fileName;
        if (name == null || name.isEmpty()) {
            String url = progress.url == null ? "" : progress.url;
            // The name comes only from the address after its last slash, or from the tag when that
            // is empty; OkServer also takes it from the response's Content-Disposition header.
            name = url.substring(url.lastIndexOf('/') + 1);
            if (name.isEmpty()) {
                name = progress.tag;
            }
            progress.fileName = name;
        }
        File file = new File(folder, name);
        progress.filePath = file.getPath();
        long start = file.isFile() ? file.length() : 0;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(progress.url).get();
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        progress.status = Progress.LOADING;
        save();
        postStart();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + progress.url);
            }
            boolean append = start > 0 && response.code() == 206;
            if (!append) {
                start = 0;
            }
            ResponseBody body = response.body();
            long length = body == null ? -1 : body.contentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            long lastPost = 0;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (pauseRequested) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                    long now = System.currentTimeMillis();
                    if (now - lastPost > 200) {
                        lastPost = now;
                        save();
                        postState();
                    }
                }
            }
            if (progress.totalSize < 0) {
                progress.totalSize = progress.currentSize;
            }
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            save();
            postFinish(file);
        } catch (IOException | RuntimeException e) {
            if (!pauseRequested) {
                fail(e);
            }
        }
    }

    private void fail(Throwable t) {
        progress.status = Progress.ERROR;
        progress.exception = t;
        save();
        delivery().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : new LinkedHashMap<>(listeners).values()) {
                    l.onError(progress);
                }
            }
        });
    }

    private void postStart() {
        delivery().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : new LinkedHashMap<>(listeners).values()) {
                    l.onStart(progress);
                }
            }
        });
    }

    private void postState() {
        delivery().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : new LinkedHashMap<>(listeners).values()) {
                    l.onProgress(progress);
                }
            }
        });
    }

    private void postFinish(final File file) {
        delivery().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : new LinkedHashMap<>(listeners).values()) {
                    l.onProgress(progress);
                    l.onFinish(file, progress);
                }
            }
        });
    }

    private static Handler delivery() {
        return OkGo.getInstance().getDelivery();
    }
}
