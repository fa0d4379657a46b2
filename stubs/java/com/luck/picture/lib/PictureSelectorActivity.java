package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x's picker screen (not served): opens the system picker
 * (ACTION_GET_CONTENT), copies each chosen item (up to the maximum) into the app's cache so it has
 * a file path, makes a compressed JPEG copy of pictures when asked (longest side at most 1280 px,
 * upright, quality 80), leaves out videos longer than the pick's limit, and returns them as
 * LocalMedia to the caller's onActivityResult. Shows no view of its own.
 */
public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final int MAX_COMPRESSED_SIDE = 1280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the system picker is already open
        }
        int mimeType = getIntent().getIntExtra(PictureConfig.EXTRA_MIME_TYPE, PictureConfig.TYPE_IMAGE);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(mimeType == PictureConfig.TYPE_IMAGE ? "image/*"
                : mimeType == PictureConfig.TYPE_VIDEO ? "video/*" : "*/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // EXTRA_ALLOW_MULTIPLE is only a hint that the system picker may ignore, so a multi-pick
        // can come back as one item here; the library's own grid always lets the user choose up to
        // the maximum.
        if (getIntent().getIntExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 1) > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 1);
        // Items past the maximum are dropped silently, from the end of the list, whereas the
        // library's own grid refuses a pick past the maximum and shows a message.
        while (uris.size() > Math.max(1, max)) {
            uris.remove(uris.size() - 1);
        }
        final boolean compress = getIntent().getBooleanExtra(PictureConfig.EXTRA_COMPRESS, false);
        final int videoMaxSecond = getIntent().getIntExtra(PictureConfig.EXTRA_VIDEO_MAX_SECOND, 0);
        // Copying and compressing read files: off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<LocalMedia> media = new ArrayList<>();
                int tooLong = 0;
                for (int i = 0; i < uris.size(); i++) {
                    LocalMedia item = toLocalMedia(uris.get(i), i, compress);
                    if (item != null && isTooLong(item, videoMaxSecond)) {
                        tooLong++;
                    } else if (item != null) {
                        media.add(item);
                    }
                }
                final int tooLongCount = tooLong;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tooLongCount > 0) {
                            Toast.makeText(PictureSelectorActivity.this,
                                    "视频时长不能超过" + videoMaxSecond + "秒", Toast.LENGTH_SHORT).show();
                        }
                        if (media.isEmpty()) {
                            Toast.makeText(PictureSelectorActivity.this, "读取文件失败", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED);
                        } else {
                            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, media));
                        }
                        finish();
                    }
                });
            }
        }, "PictureSelector").start();
    }

    private LocalMedia toLocalMedia(Uri uri, int index, boolean compress) {
        String mime = getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mime)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (TextUtils.isEmpty(mime)) {
            mime = "application/octet-stream";
        }
        File file;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            file = new File(uri.getPath());
        } else {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            String name = "PICK_" + System.currentTimeMillis() + "_" + index + (extension == null ? "" : "." + extension);
            file = new File(pickFolder(), name);
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException | SecurityException e) {
                file.delete();
                return null;
            }
        }
        LocalMedia media = new LocalMedia(file.getAbsolutePath(), mime);
        if (compress && mime.startsWith("image/")) {
            media.setCompressPath(compressPicture(file));
        }
        return media;
    }

    /** Whether the item is a video longer than maxSecond (0: no limit). */
    private static boolean isTooLong(LocalMedia media, int maxSecond) {
        if (maxSecond <= 0 || !media.getMimeType().startsWith("video/")) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(media.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null && Long.parseLong(duration) > maxSecond * 1000L;
        } catch (RuntimeException e) {
            return false; // length unknown: kept
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    private File pickFolder() {
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File folder = new File(base, "picture_selector");
        folder.mkdirs();
        return folder;
    }

    /** A scaled-down, upright JPEG copy of the picture; null when it cannot be decoded. */
    private String compressPicture(File source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= MAX_COMPRESSED_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, MAX_COMPRESSED_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(exifRotation(source));
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File target = new File(pickFolder(), "COMPRESS_" + System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!upright.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                return null;
            }
        } catch (IOException e) {
            target.delete();
            return null;
        } finally {
            if (upright != bitmap) {
                upright.recycle();
            }
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }

    private static float exifRotation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
