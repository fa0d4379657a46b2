/*
 * Stores each value as one file in a folder: a first line with the expiry time in milliseconds (or
 * -1 for none), a newline, then the value's bytes. Every typed put turns its value into bytes and
 * goes through write, which then calls trim to prune the folder. Every typed get goes through
 * read, which checks and strips that header. Instances are shared per folder, and write and read
 * lock on that instance.
 */
package ASimpleCache.org.afinal.simplecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache: one file a key in one folder, each value with an optional lifetime in
 * seconds after which it reads as absent (and is deleted). Strings, JSON, serializable objects and
 * bitmaps. The folder keeps at most maxCount files and maxSize bytes: the oldest go first.
 */
public class ACache {
    /**
     * Header value for entries without a lifetime; read skips the expiry check only for this exact
     * value.
     */
    private static final long NO_EXPIRY = -1L;
    /**
     * One instance per absolute folder path, so all users of a folder share one lock and one set
     * of limits.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;
    /**
     * Limit trim enforces after every write on the summed length of all files in the folder.
     */
    private final long maxSize;
    /**
     * Limit trim enforces after every write on the number of files in the folder.
     */
    private final int maxCount;

    public static ACache get(Context ctx) {
        // Default is an ACache subfolder of the app's cache dir, with 50 * 1024 * 1024 =
        // 52,428,800 bytes and no practical count limit.
        return get(new File(ctx.getCacheDir(), "ACache"), 50L * 1024 * 1024, Integer.MAX_VALUE);
    }

    /**
     * Synchronized on the class, so two threads asking for the same folder get one instance. The
     * limits only count when the instance is first made: a later call for the same path gets the
     * existing cache whatever limits it passes.
     */
    public static synchronized ACache get(File cacheDir, long maxSize, int maxCount) {
        String key = cacheDir.getAbsolutePath();
        ACache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new ACache(cacheDir, maxSize, maxCount);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    private ACache(File dir, long maxSize, int maxCount) {
        // Throws an unchecked exception when the folder neither exists nor can be created.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    // ---- strings and JSON ----

    public void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8), NO_EXPIRY);
    }

    public void put(String key, String value, int saveTimeSeconds) {
        // Example: saveTimeSeconds 60 stores now + 60,000 ms, and after that moment read treats
        // the entry as absent.
        write(key, value.getBytes(StandardCharsets.UTF_8), expiry(saveTimeSeconds));
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public void put(String key, JSONObject value) {
        put(key, value.toString());
    }

    public void put(String key, JSONObject value, int saveTimeSeconds) {
        put(key, value.toString(), saveTimeSeconds);
    }

    public JSONObject getAsJSONObject(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            // Null when the entry is missing or expired, or its text is not a JSON object; a value
            // stored as a JSONArray also gives null here.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    public void put(String key, JSONArray value, int saveTimeSeconds) {
        put(key, value.toString(), saveTimeSeconds);
    }

    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    // ---- objects and bitmaps ----

    public void put(String key, Serializable value) {
        // -1 takes the no-expiry branch of the method below.
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTimeSeconds) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // A negative lifetime means no expiry here.
            write(key, bytes.toByteArray(), saveTimeSeconds < 0 ? NO_EXPIRY : expiry(saveTimeSeconds));
        } catch (IOException e) {
            // Serialization failures such as NotSerializableException are IOExceptions and surface
            // as this unchecked exception.
            throw new RuntimeException("can't cache " + key, e);
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // readObject needs the stored class to be loadable; either kind of failure gives
                // null instead of an exception.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public void put(String key, Bitmap value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; bitmaps are always stored
        // without expiry.
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        write(key, bytes.toByteArray(), NO_EXPIRY);
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        // decodeByteArray gives null when the bytes are not a decodable image.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public boolean remove(String key) {
        // False when no file exists for the key.
        return file(key).delete();
    }

    // ---- storage ----

    private static long expiry(int saveTimeSeconds) {
        // The 1000L makes the product a long: 3,000,000 s * 1000 would overflow an int.
        return System.currentTimeMillis() + saveTimeSeconds * 1000L;
    }

    private File file(String key) {
        // The file name is the key's hash code in decimal, e.g. key "a" is stored in file "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, byte[] data, long expiresAt) {
        File f = file(key);
        try {
            // The stream replaces any earlier file for the key, and the finally closes it even
            // when a write fails.
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write((expiresAt + "\n").getBytes(StandardCharsets.US_ASCII));
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("can't write cache " + f, e);
        }
        // Trim still runs inside the lock and is given the new file, so that file is never deleted
        // to make room.
        trim(f);
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        byte[] all;
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                // The whole file is read into memory. The loop repeats because read may return
                // fewer bytes than asked, and it stops early at end of stream.
                all = new byte[(int) f.length()];
                int off = 0;
                while (off < all.length) {
                    int n = in.read(all, off, all.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        // Finds the first newline, which ends the header.
        int nl = 0;
        while (nl < all.length && all[nl] != '\n') {
            nl++;
        }
        // Without a newline the file is not in this format, so it reads as absent.
        if (nl == all.length) {
            return null;
        }
        long expiresAt;
        try {
            expiresAt = Long.parseLong(new String(all, 0, nl, StandardCharsets.US_ASCII));
        } catch (NumberFormatException e) {
            return null;
        }
        // An expired entry is deleted by the read that finds it, not earlier.
        if (expiresAt != NO_EXPIRY && System.currentTimeMillis() > expiresAt) {
            f.delete();
            return null;
        }
        // The value is everything after the newline, e.g. file "-1\nhi" gives the two bytes of
        // "hi".
        return Arrays.copyOfRange(all, nl + 1, all.length);
    }

    /** Drops the least recently written files while the folder is over its count or size. */
    private void trim(File keep) {
        // Null when the folder can't be listed; then nothing is pruned.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Returns before sorting when both limits hold.
        if (files.length <= maxCount && total <= maxSize) {
            return;
        }
        // Sorts by lastModified, oldest first, so deletion starts with the least recently written
        // files.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = files.length;
        for (File f : files) {
            if (count <= maxCount && total <= maxSize) {
                break;
            }
            // The file just written is skipped and the loop goes on. Example with maxCount 3 and
            // files A (oldest), B, C and the new D: A is deleted, count drops to 3 and the loop
            // stops.
            if (f.equals(keep)) {
                continue;
            }
            total -= f.length();
            if (f.delete()) {
                count--;
            }
        }
    }
}
