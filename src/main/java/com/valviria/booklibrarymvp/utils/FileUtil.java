package com.valviria.booklibrarymvp.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Files of the library on the device's storage. The server address can be overridden by the
 * first line of zdlibrary/server_url.txt on the external storage.
 */
public class FileUtil {
    public static final String SERVER_URL_FILE = "zdlibrary/server_url.txt";

    public static boolean checkFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile() && file.length() > 0;
    }

    /** The first line of the server address file, trimmed; "" when there is none. */
    public static String getFileContent() {
        File file = new File(Environment.getExternalStorageDirectory(), SERVER_URL_FILE);
        if (!file.isFile()) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
