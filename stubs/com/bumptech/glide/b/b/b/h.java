/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.b.b.b;

import android.content.Context;

import com.bumptech.glide.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The disk cache of fetched image data, in the app's cache folder, its size in bytes; when it
 * grows past that, the least recently used files go first.
 */
public class h {

    private final Context context;
    public final long maxSize;

    public h(Context context, long sizeBytes) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.maxSize = sizeBytes;
    }

    /** The file kept for the key, or null. */
    public synchronized File get(String key) {
        File file = file(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /** Keeps the data under the key; the file, or null when it could not be written. */
    public synchronized File put(String key, byte[] data) {
        File file = file(key);
        if (file == null) {
            return null;
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            tmp.delete();
            return null;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            return null;
        }
        trim();
        return file;
    }

    public synchronized void clear() {
        File dir = e_2.a(context);
        File[] files = dir != null ? dir.listFiles() : null;
        for (File f : files != null ? files : new File[0]) {
            f.delete();
        }
    }

    private void trim() {
        File[] files = e_2.a(context).listFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int k = 0; k < files.length && total > maxSize; k++) {
            total -= files[k].length();
            files[k].delete();
        }
    }

    private File file(String key) {
        File dir = e_2.a(context);
        if (dir == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%064x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
