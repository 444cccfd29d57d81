/* Stand-in for the rounded-corner bitmap transformation (image.transform.bitmap.rounded), which no registry serves. */
package image.transform.bitmap.rounded;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.b.n;

/** Rounds a bitmap's four corners with the radius in pixels; outside the corners is transparent. */
public class RoundedCornerTransform implements n<Bitmap> {

    private final int radius;

    public RoundedCornerTransform(int radiusPx) {
        this.radius = radiusPx;
    }

    @Override
    public Bitmap a(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }
}
