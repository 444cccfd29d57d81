/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.b.d.e.c_2;
import com.bumptech.glide.b.n;
import com.bumptech.glide.e.g;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * One load: on the main thread it shows the placeholder and queues; on a worker it takes the
 * image from the memory cache, the disk cache, the HTTP client (http/https), a file or the
 * content resolver, decodes it and applies the transformations; back on the main thread it hands
 * the result, or the error image, to the view or target. A newer load into the same view or
 * target cancels this one.
 */
final class Load implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final e_2 glide;
    private final Context context;
    private final Object model;
    private final Class<?> transcode;
    private final g options;
    private final Object target;
    private volatile boolean cancelled;

    Load(e_2 glide, Context context, Object model, Class<?> transcode, g options, Object target) {
        this.glide = glide;
        this.context = context;
        this.model = model;
        this.transcode = transcode;
        this.options = options;
        this.target = target;
    }

    void begin(m manager) {
        Load previous = glide.active.put(target, this);
        if (previous != null) {
            previous.cancelled = true;
        }
        if (model == null) {
            Drawable fallback = drawable("fallback", "fallbackId");
            fail(fallback != null ? fallback : drawable("error", "errorId"));
            return;
        }
        if (target instanceof ImageView) {
            ((ImageView) target).setImageDrawable(drawable("placeholder", "placeholderId"));
        }
        manager.track(this);
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        Object result;
        try {
            result = load();
        } catch (Exception e) {
            result = null;
        }
        final Object resource = result;
        MAIN.post(() -> {
            if (resource != null) {
                deliver(resource);
            } else {
                fail(drawable("error", "errorId"));
            }
        });
    }

    private boolean finish() {
        if (cancelled) {
            return false;
        }
        glide.active.remove(target);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object resource) {
        if (!finish()) {
            return;
        }
        if (target instanceof ImageView) {
            if (resource instanceof Drawable) {
                ((ImageView) target).setImageDrawable((Drawable) resource);
            } else if (resource instanceof Bitmap) {
                ((ImageView) target).setImageBitmap((Bitmap) resource);
            }
        } else {
            ((com.bumptech.glide.e.a.l<Object>) target).a(resource, null);
        }
    }

    /** The error image, else the placeholder, goes to the view or target. */
    private void fail(Drawable error) {
        if (!finish()) {
            return;
        }
        Drawable shown = error != null ? error : drawable("placeholder", "placeholderId");
        if (target instanceof ImageView) {
            ((ImageView) target).setImageDrawable(shown);
        } else {
            ((com.bumptech.glide.e.a.l<?>) target).c(shown);
        }
    }

    private Drawable drawable(String name, String idName) {
        Drawable drawable = (Drawable) options.get(name);
        Integer id = (Integer) options.get(idName);
        return drawable == null && id != null && id != 0 ? context.getResources().getDrawable(id, context.getTheme()) : drawable;
    }

    /** The resource of the transcode class, or null when there is none. */
    private Object load() throws IOException {
        Object source = model instanceof Integer
                ? context.getResources().getDrawable((Integer) model, context.getTheme()) : model;
        if (source instanceof Drawable) {
            if (transcode == Drawable.class) {
                return source;
            }
            source = source instanceof BitmapDrawable ? ((BitmapDrawable) source).getBitmap() : null;
        }
        boolean memory = !Boolean.TRUE.equals(options.get("skipMemoryCache"))
                && (transcode == Bitmap.class || transcode == Drawable.class);
        String key = source instanceof String || source instanceof Uri || source instanceof URL
                || source instanceof File ? source.toString() : null;
        Bitmap bitmap = source instanceof Bitmap ? (Bitmap) source
                : memory && key != null ? glide.memoryCache.get(key) : null;
        if (bitmap == null) {
            byte[] data;
            File file = null;
            if (source instanceof byte[]) {
                data = (byte[]) source;
            } else if (key == null) {
                return null;
            } else {
                Uri uri = source instanceof File ? Uri.fromFile((File) source) : Uri.parse(key);
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    com.bumptech.glide.b.b.h strategy = (com.bumptech.glide.b.b.h) options.get("diskCacheStrategy");
                    boolean disk = strategy == null || strategy.cachesData;
                    file = disk ? glide.diskCache.get(key) : null;
                    if (file != null) {
                        data = read(new FileInputStream(file));
                    } else if (Boolean.TRUE.equals(options.get("onlyRetrieveFromCache"))) {
                        return null;
                    } else {
                        data = fetch(key);
                        file = disk ? glide.diskCache.put(key, data) : null;
                    }
                } else if (scheme == null || "file".equals(scheme)) {
                    file = new File(uri.getPath());
                    data = read(new FileInputStream(file));
                } else {
                    data = read(context.getContentResolver().openInputStream(uri));
                }
            }
            if (transcode == File.class) {
                return file;
            }
            if (transcode == c_2.class && !(data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F')) {
                return null;
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            if (memory && key != null) {
                glide.memoryCache.put(key, bitmap);
            }
        }
        List<n<Bitmap>> transformations = options.transformations(Bitmap.class);
        for (n<Bitmap> transformation : transformations != null ? transformations : java.util.Collections.<n<Bitmap>>emptyList()) {
            bitmap = transformation.a(bitmap);
        }
        if (transcode == Bitmap.class) {
            return bitmap;
        }
        if (transcode == c_2.class) {
            return new c_2(context.getResources(), bitmap);
        }
        return transcode == Drawable.class ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }

    private byte[] fetch(String url) throws IOException {
        try (okhttp3.Response response = glide.client.newCall(new okhttp3.Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().bytes();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}
