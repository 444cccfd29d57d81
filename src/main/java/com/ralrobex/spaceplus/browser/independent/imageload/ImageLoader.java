/*
 * Static helpers that load an image URL into a view or target through the request manager from
 * GlideHelper for the view's context. All but the last show color_placeholder for the placeholder,
 * error and fallback states. The last uses a black color resource. The helpers differ in GIF
 * handling, in the rounded-corner transform, and in whether the result goes to the view or to a
 * SimpleTarget.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.widget.ImageView;

import com.zalvilor.android.browser.util.DisplayUtils;
import com.allerio.privatebrowser.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import image.transform.bitmap.rounded.RoundedCornerTransform;

public class ImageLoader {
    public static final int DEFAULT_SIZE = 6;

    public static void loadImage(ImageView view, String url) {
        GlideHelper.getRequestManager(view.getContext())
                .loadDrawable(url)
                .placeholderRes(R.color.color_placeholder)
                .errorRes(R.color.color_placeholder)
                .fallbackRes(R.color.color_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    public static void loadGifImage(ImageView view, String url) {

        // The suffix check is case-sensitive, so a URL ending in .GIF or followed by a query
        // string loads nothing and leaves the view unchanged.
        if (url.endsWith(".gif")) {
            // asGif comes before loadString, so the builder is already typed for GifDrawable when
            // the model is set.
            GlideHelper.getRequestManager(view.getContext())
                    .asGif()
                    .loadString(url)
                    .placeholderRes(R.color.color_placeholder)
                    .errorRes(R.color.color_placeholder)
                    .fallbackRes(R.color.color_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .autoClone()
                    .into(view);
        }
    }

    /**
     * roundedRadius is in dp. DisplayUtils.dpToPx converts it for the view's context before
     * RoundedCornerTransform receives it.
     */
    public static void loadRoundedImage(ImageView view, String url, int roundedRadius) {
        GlideHelper.getRequestManager(view.getContext())
                .loadDrawable(url)
                .placeholderRes(R.color.color_placeholder)
                .errorRes(R.color.color_placeholder)
                .fallbackRes(R.color.color_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .applyRequestOptions(RequestOptions.bitmapTransform(new RoundedCornerTransform(DisplayUtils.dpToPx(view.getContext(), roundedRadius))))
                .into(view);
    }

    /**
     * The view only supplies the context; the loaded drawable goes to target, not into the view.
     */
    public static void loadImageInto(ImageView view, String url, SimpleTarget target) {
        GlideHelper.getRequestManager(view.getContext())
                .loadDrawable(url)
                .placeholderRes(R.color.color_placeholder)
                .errorRes(R.color.color_placeholder)
                .fallbackRes(R.color.color_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

    /**
     * Combines the rounded transform of loadRoundedImage with delivery to a target.
     */
    public static void loadRoundedImageInto(ImageView view, String url, SimpleTarget target, int roundedRadius) {
        GlideHelper.getRequestManager(view.getContext())
                .loadDrawable(url)
                .placeholderRes(R.color.color_placeholder)
                .errorRes(R.color.color_placeholder)
                .fallbackRes(R.color.color_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .applyRequestOptions(RequestOptions.bitmapTransform(new RoundedCornerTransform(DisplayUtils.dpToPx(view.getContext(), roundedRadius))))
                .into(target);
    }

    /**
     * Same as loadImageInto, but uses black from the com.elviro resources for all three
     * placeholder states.
     */
    public static void loadBlackPlaceholderInto(ImageView view, String url, SimpleTarget target){
        GlideHelper.getRequestManager(view.getContext())
                .loadDrawable(url)
                .placeholderRes(com.elviro.R.color.black)
                .errorRes(com.elviro.R.color.black)
                .fallbackRes(com.elviro.R.color.black)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }
}
