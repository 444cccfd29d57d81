/* Stand-in for the rounded-corner bitmap transformation (image.transform.bitmap.rounded), which no registry serves. */
package image.transform.bitmap.rounded;

import android.graphics.Bitmap;

import com.bumptech.glide.b.n;

/** Rounds a bitmap's four corners with the radius in pixels; outside the corners is transparent. */
public class RoundedCornerTransform implements n<Bitmap> {

    private final int radius;

    public RoundedCornerTransform(int radiusPx) {
        this.radius = radiusPx;
    }

    @Override
    public Bitmap a(Bitmap source) {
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
}
