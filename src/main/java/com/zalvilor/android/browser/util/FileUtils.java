package com.zalvilor.android.browser.util;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.util.Locale;

/** File names, sizes and paths of the downloads. */
public class FileUtils {

    /** The name given, else the one the url's last segment and the MIME type give. */
    public static String getFileName(String url, String nameHint, String mimeType) {
        if (!TextUtils.isEmpty(nameHint)) {
            return nameHint;
        }
        return URLUtil.guessFileName(url, null, mimeType);
    }

    /** The extension of the file name, without the dot; "" when it has none. */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /** The file's length, 0 when it is not there. */
    public static long getFileSize(File file) {
        return file.isFile() ? file.length() : 0;
    }

    /** The public directory type downloads go to. */
    public static String getDownloadDirName() {
        return Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * -1 when the file is at actual and that is not the stored path, so the stored path is to be
     * replaced; 0 otherwise.
     */
    public static int compareFilePath(String actual, String stored) {
        if (TextUtils.isEmpty(actual) || actual.equals(stored) || !new File(actual).exists()) {
            return 0;
        }
        return -1;
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
