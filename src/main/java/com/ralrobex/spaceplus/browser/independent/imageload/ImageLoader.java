package com.ralrobex.spaceplus.browser.independent.imageload;

import android.widget.ImageView;

import com.zalvilor.android.browser.util.DisplayUtils;
import com.allerio.privatebrowser.R;

import image.transform.bitmap.rounded.RoundedCornerTransform;

public class ImageLoader {
    public static final int DEFAULT_SIZE = 6;

    /**
     * The same placeholder is used while loading, on error and for a null URL. A failed or missing
     * image therefore looks like one still loading.
     */
    public static void loadImage(ImageView view, String url) {
        GlideHelper.getRequestManager(view.getContext())
                .loadDrawable(url)
                .placeholderRes(R.color.color_placeholder)
                .errorRes(R.color.color_placeholder)
                .fallbackRes(R.color.color_placeholder)
                .diskCacheStrategy(com.bumptech.glide.b.b.h.a)
                .a(view);
    }

    public static void loadGifImage(ImageView view, String url) {

        // Only URLs ending in ".gif" (case-sensitive) are loaded; any other URL leaves the view
        // untouched. A null url throws NullPointerException here.
        if (url.endsWith(".gif")) {
            GlideHelper.getRequestManager(view.getContext())
                    .asGif()
                    .loadString(url)
                    .placeholderRes(R.color.color_placeholder)
                    .errorRes(R.color.color_placeholder)
                    .fallbackRes(R.color.color_placeholder)
                    .diskCacheStrategy(com.bumptech.glide.b.b.h.b)
                    .autoClone()
                    .a(view);
        }
    }

    /**
     * roundedRadius is in dp and is converted with DisplayUtils.dpToPx before the transform is
     * built. The transform is applied after the placeholder and cache setters.
     */
    public static void loadRoundedImage(ImageView view, String url, int roundedRadius) {
        GlideHelper.getRequestManager(view.getContext())
                .loadDrawable(url)
                .placeholderRes(R.color.color_placeholder)
                .errorRes(R.color.color_placeholder)
                .fallbackRes(R.color.color_placeholder)
                .diskCacheStrategy(com.bumptech.glide.b.b.h.a)
                .applyRequestOptions(com.bumptech.glide.e.g.a(new RoundedCornerTransform(DisplayUtils.dpToPx(view.getContext(), roundedRadius))))
                .a(view);
    }

    /**
     * The view is used only for its Context; the image goes to target, not to view.
     */
    public static void loadImageInto(ImageView view, String url, com.bumptech.glide.e.a.l target) {
        GlideHelper.getRequestManager(view.getContext())
                .loadDrawable(url)
                .placeholderRes(R.color.color_placeholder)
                .errorRes(R.color.color_placeholder)
                .fallbackRes(R.color.color_placeholder)
                .diskCacheStrategy(com.bumptech.glide.b.b.h.a)
                .a(target);
    }

    public static void loadRoundedImageInto(ImageView view, String url, com.bumptech.glide.e.a.l target, int roundedRadius) {
        GlideHelper.getRequestManager(view.getContext())
                .loadDrawable(url)
                .placeholderRes(R.color.color_placeholder)
                .errorRes(R.color.color_placeholder)
                .fallbackRes(R.color.color_placeholder)
                .diskCacheStrategy(com.bumptech.glide.b.b.h.a)
                .applyRequestOptions(com.bumptech.glide.e.g.a(new RoundedCornerTransform(DisplayUtils.dpToPx(view.getContext(), roundedRadius))))
                .a(target);
    }

    /**
     * Same as loadImageInto, but uses black from the com.elviro resources for all three
     * placeholder states.
     */
    public static void loadBlackPlaceholderInto(ImageView view, String url, com.bumptech.glide.e.a.l target){
        GlideHelper.getRequestManager(view.getContext())
                .loadDrawable(url)
                .placeholderRes(com.elviro.R.color.black)
                .errorRes(com.elviro.R.color.black)
                .fallbackRes(com.elviro.R.color.black)
                .diskCacheStrategy(com.bumptech.glide.b.b.h.a)
                .a(target);
    }
}
