/*
 * Opens the PDF viewer activity with a PDF Uri and its extras, and offers two standalone static
 * file helpers: a byte-for-byte copy and a delete that only touches regular files. The methods
 * share no state, and none of them reports success or failure to the caller.
 */
package com.sylalio.pdfui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylalio.pdfui.tree.TreeNodeData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * 使用方法 ：打开pdf查看器的调用方法
 */

public class PDFSdk {
    /**
     * 打开
     *
     * @param context       上下文
     * @param uri           pdf资源的地址
     * @param mulu          书的目录
     * @param name          书的名字
     * @param isShowAddBook 是否有加入书架的功能
     */
    public static void startToPreviewPdf(Context context, Uri uri, List<TreeNodeData> mulu, String name, boolean isShowAddBook) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.setData(uri);
        // The list is cast to Serializable, so its concrete class must implement Serializable or
        // this line throws ClassCastException. An ArrayList, for example, does.
        intent.putExtra("mulu", (Serializable) mulu);
        intent.putExtra("title", name);
        intent.putExtra("isShowAdd", isShowAddBook);
        // No new-task flag is added, so the context is expected to be an Activity.
        context.startActivity(intent);
    }

    /**
     * @param fromFile 源文件
     * @param toFile   目标文件
     */
    public static void copyFile(File fromFile, File toFile) {
        // Each of these three guards returns silently, so the caller cannot tell whether a copy
        // happened.
        if (!fromFile.exists()) {
            return;
        }
        if (!fromFile.isFile()) {
            return;
        }
        if (!fromFile.canRead()) {
            return;
        }
        // Missing parent directories are created, and an existing target is deleted first so the
        // copy always starts from an empty file.
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (toFile.exists()) {
            toFile.delete();
        }

        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;

        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            // The file is copied in 1 KB chunks until read returns -1 at end of stream. For
            // example, a 2500-byte file is written as 1024, 1024 and then 452 bytes.
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
        } catch (IOException e) {
            // The exception is only printed, so a target that was partly written stays on disk.
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            try {
                if (fosfrom != null) fosfrom.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fosto != null) fosto.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除本地缓存文件
     */
    public static void deleteLocalFile(File file) {
        // Missing paths and directories are ignored, and the boolean result of delete is
        // discarded.
        if (!file.exists()) {
            return;
        }

        if (!file.isFile()) {
            return;
        }

        file.delete();
    }

}
