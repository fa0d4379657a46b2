package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo (not served): saves the response body as destFileDir/destFileName (the folder
 * is made if missing, an old file replaced) and reports progress on the main thread, at most every
 * 300 ms and once at the end. The result is the saved file. A download that breaks off deletes its
 * partial file.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private static final long REFRESH_INTERVAL_MS = 300;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response has no body");
        }
        // The folder and name are used as given, and a null folder throws here; OkGo's own
        // callback falls back to a default download folder when the folder is empty, and to a name
        // taken from the response when the name is empty.
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dir, destFileName);
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        long totalSize = body.contentLength();
        long currentSize = 0;
        long lastReport = 0;
        boolean complete = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                currentSize += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= REFRESH_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(totalSize, currentSize);
                }
            }
            out.flush();
            complete = true;
        } finally {
            if (!complete) {
                file.delete();
            }
        }
        postProgress(totalSize < 0 ? currentSize : totalSize, currentSize);
        return file;
    }

    private void postProgress(long totalSize, long currentSize) {
        final Progress progress = new Progress();
        progress.totalSize = totalSize;
        progress.currentSize = currentSize;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
