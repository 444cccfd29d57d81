/*
 * Runs ImageLoader's loading calls against a local file server that serves a 40×30 solid-colour
 * PNG and GIF. It checks what reaches an ImageView or a Target: the placeholder first, then the
 * bitmap, the rounded bitmap, the GIF drawable, and on a missing file a fresh placeholder or a
 * black one. Results arrive asynchronously, so await() polls with main-looper idling until a value
 * appears that is not the one it started from. The server's request log shows that repeated loads
 * of one URL were fetched once.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.allerio.privatebrowser.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImageLoaderTest {

    /**
     * Used as a plain object, not as a rule, so setUp creates it and tearDown deletes it.
     */
    private final TemporaryFolder data = new TemporaryFolder();
    private StandInServer server;
    private ImageView view;

    /** A target that keeps what it was handed. */
    static class Target extends SimpleTarget<Drawable> {
        /**
         * Holds the loaded drawable or the error drawable. await() can then wait for whichever
         * comes, and the caller checks which kind it got.
         */
        Object result;

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            result = resource;
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            result = errorDrawable;
        }
    }

    @Before
    public void setUp() throws Exception {
        data.create();
        // Every pixel is 0x3366CC. The checks below read it back as opaque 0xFF3366CC.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, 0x3366CC);
            }
        }
        ImageIO.write(image, "png", new File(data.getRoot(), "a.png"));
        ImageIO.write(image, "gif", new File(data.getRoot(), "a.gif"));
        server = new StandInServer(data.getRoot(), 0).start();
        view = new ImageView(RuntimeEnvironment.getApplication());
        // Glide waits for a view's size before it loads into it: the view is laid out at the image's.
        view.layout(0, 0, 40, 30);
    }

    @After
    public void tearDown() {
        GlideHelper.tearDownGlide();
        server.stop();
        data.delete();
    }

    private static <T> T await(Supplier<T> value, Object notThis) throws InterruptedException {
        // Keeps waiting while the value is null or is still the same object as notThis, for at
        // most 500 × 10 ms, about 5 s. The last value is returned without any check, so the
        // callers' casts and asserts do the failing.
        for (int i = 0; i < 500 && (value.get() == null || value.get() == notThis); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    private static int color(Drawable drawable) {
        return ((ColorDrawable) drawable).getColor();
    }

    @Test
    public void servedImagesReachViewAndTarget_missingOnesLeaveThePlaceholder() throws Exception {
        int placeholder = RuntimeEnvironment.getApplication().getColor(R.color.color_placeholder);
        String url = server.url() + "/a.png";

        ImageLoader.loadImage(view, url);
        Drawable shown = view.getDrawable();
        // Right after the call, before any loading runs, the view shows the placeholder colour.
        assertEquals(placeholder, color(shown));
        Bitmap bitmap = ((BitmapDrawable) await(view::getDrawable, shown)).getBitmap();
        assertEquals(40, bitmap.getWidth());
        assertEquals(0xFF3366CC, bitmap.getPixel(0, 0));

        ImageLoader.loadRoundedImage(view, url, 6);
        Bitmap rounded = ((BitmapDrawable) await(view::getDrawable, view.getDrawable())).getBitmap();
        // After rounding with radius 6, the corner pixel's alpha byte (bits 24–31) is 0, while the
        // centre at 20,15 keeps the opaque colour.
        assertEquals(0, rounded.getPixel(0, 0) >>> 24);
        assertEquals(0xFF3366CC, rounded.getPixel(20, 15));

        ImageLoader.loadGifImage(view, server.url() + "/a.gif");
        assertTrue(await(view::getDrawable, view.getDrawable()) instanceof GifDrawable);

        Target target = new Target();
        ImageLoader.loadImageInto(view, url, target);
        assertEquals(40, ((BitmapDrawable) await(() -> target.result, null)).getIntrinsicWidth());
        Target roundedTarget = new Target();
        ImageLoader.loadRoundedImageInto(view, url, roundedTarget, 6);
        Bitmap roundedInto = ((BitmapDrawable) await(() -> roundedTarget.result, null)).getBitmap();
        assertEquals(0, roundedInto.getPixel(0, 0) >>> 24);
        Target blackTarget = new Target();
        ImageLoader.loadBlackPlaceholderInto(view, url, blackTarget);
        assertTrue(await(() -> blackTarget.result, null) instanceof BitmapDrawable);
        // The same URL came from the cache: fetched once.
        assertEquals(1, server.received().stream().filter(r -> r.path.equals("/a.png")).count());

        ImageLoader.loadImage(view, server.url() + "/missing.png");
        shown = view.getDrawable();
        // On a missing file the view gets a new drawable of the placeholder colour. The
        // assertNotSame shows it replaced the first one instead of being left in place.
        assertEquals(placeholder, color(await(view::getDrawable, shown)));
        assertNotSame(shown, view.getDrawable());
        Target missing = new Target();
        ImageLoader.loadBlackPlaceholderInto(view, server.url() + "/missing.png", missing);
        // The black-placeholder variant hands its target an opaque black colour drawable when the
        // load fails.
        assertEquals(0xFF000000, color((Drawable) await(() -> missing.result, null)));
    }
}
