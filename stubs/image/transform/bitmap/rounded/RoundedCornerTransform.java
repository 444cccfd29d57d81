/* Stand-in for the rounded-corner bitmap transformation (image.transform.bitmap.rounded), which no registry serves. */
package image.transform.bitmap.rounded;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Rounds a bitmap's four corners with the radius in pixels; outside the corners is transparent. */
public class RoundedCornerTransform extends BitmapTransformation {

    private static final String ID = "image.transform.bitmap.rounded.RoundedCornerTransform";

    private final int radius;

    public RoundedCornerTransform(int radiusPx) {
        this.radius = radiusPx;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float r = Math.min(radius, Math.min(width, height) / 2f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Distance past the corner's arc, measured from the pixel's centre.
                float dx = Math.max(0, Math.max(r - (x + 0.5f), (x + 0.5f) - (width - r)));
                float dy = Math.max(0, Math.max(r - (y + 0.5f), (y + 0.5f) - (height - r)));
                float cover = Math.min(1, Math.max(0, r + 0.5f - (float) Math.sqrt(dx * dx + dy * dy)));
                if (dx > 0 && dy > 0 && cover < 1) {
                    int alpha = Math.round((pixels[y * width + x] >>> 24) * cover);
                    pixels[y * width + x] = (alpha << 24) | (pixels[y * width + x] & 0xFFFFFF);
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
