package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.e_2;

import java.io.File;
import java.net.URL;

/**
 * Typed builder over com.bumptech.glide.l whose methods return GlideRequestBuilder, so option
 * calls chain without casts. Each single-letter override below only forwards to a named method of
 * this class.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.l<TranscodeType> implements Cloneable {

    /**
     * These overrides send calls made through the base type to the named methods here. Both entry
     * points must stay in step, or results would depend on the caller's static type.
     */
    @Override
    @CheckResult
    public com.bumptech.glide.l a(float multiplier) {
        return thumbnailMultiplier(multiplier);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@Nullable Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@Nullable Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@Nullable Uri uri) {
        return loadUri(uri);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@Nullable com.bumptech.glide.e.f requestListener) {
        return listener(requestListener);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@NonNull com.bumptech.glide.e.g requestOptions) {
        return applyRequestOptions(requestOptions);
    }

    @Override
    public com.bumptech.glide.l a(@Nullable com.bumptech.glide.l thumbnailRequest) {
        return thumbnail(thumbnailRequest);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@NonNull com.bumptech.glide.n transitionOptions) {
        return transitionOptions(transitionOptions);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@Nullable File file) {
        return loadFile(file);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@Nullable Object model) {
        return loadObject(model);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@Nullable String string) {
        return loadString(string);
    }

    /**
     * Deprecated together with loadUrl, which it forwards to.
     */
    @Override
    @Deprecated
    @CheckResult
    public com.bumptech.glide.l a(@Nullable URL url) {
        return loadUrl(url);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@Nullable byte[] model) {
        return loadBytes(model);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@Nullable com.bumptech.glide.l[] thumbnailRequests) {
        return thumbnails(thumbnailRequests);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l b() {
        return copyBuilder();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l b(@Nullable com.bumptech.glide.l thumbnailRequest) {
        return thumbnailOnly(thumbnailRequest);
    }

    /**
     * Used by asFile to start a builder for another transcode class from an existing one.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, com.bumptech.glide.l<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private, so only code in this package, such as GlideRequests.as, can create builders
     * this way.
     */
    GlideRequestBuilder(e_2 glide, com.bumptech.glide.m requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    protected com.bumptech.glide.l e() {
        // Hands the base class a File-typed builder of this class rather than a plain one.
        return asFile();
    }

    @CheckResult
    protected GlideRequestBuilder<File> asFile() {
        // The copy is built from this builder first, then this builder's field a is applied to it.
        // The result stays a GlideRequestBuilder<File>.
        return new GlideRequestBuilder<>(File.class, this).applyRequestOptions(a);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1.0) float sizeMultiplier) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).sizeMultiplier(sizeMultiplier);
        } else {
            b = new GlideRequestOptions().apply(b).sizeMultiplier(sizeMultiplier);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).withFlagTwo(flag);
        } else {
            b = new GlideRequestOptions().apply(b).withFlagTwo(flag);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).withFlagFour(skip);
        } else {
            b = new GlideRequestOptions().apply(b).withFlagFour(skip);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).withFlagThree(onlyRetrieveFromCache);
        } else {
            b = new GlideRequestOptions().apply(b).withFlagThree(onlyRetrieveFromCache);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.b.b.h diskCacheStrategy) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).decodeFormat(diskCacheStrategy);
        } else {
            b = new GlideRequestOptions().apply(b).decodeFormat(diskCacheStrategy);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> priority(@NonNull com.bumptech.glide.j priority) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).priority(priority);
        } else {
            b = new GlideRequestOptions().apply(b).priority(priority);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setPlaceholder(drawable);
        } else {
            b = new GlideRequestOptions().apply(b).setPlaceholder(drawable);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholderRes(@DrawableRes int placeholderRes) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholderRes(placeholderRes);
        } else {
            b = new GlideRequestOptions().apply(b).placeholderRes(placeholderRes);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFallback(drawable);
        } else {
            b = new GlideRequestOptions().apply(b).setFallback(drawable);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> fallbackRes(@DrawableRes int fallbackRes) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).fallbackRes(fallbackRes);
        } else {
            b = new GlideRequestOptions().apply(b).fallbackRes(fallbackRes);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setError(drawable);
        } else {
            b = new GlideRequestOptions().apply(b).setError(drawable);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> errorRes(@DrawableRes int errorRes) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).errorRes(errorRes);
        } else {
            b = new GlideRequestOptions().apply(b).errorRes(errorRes);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setTheme(theme);
        } else {
            b = new GlideRequestOptions().apply(b).setTheme(theme);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontAnimate(boolean flag) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).withFlagOne(flag);
        } else {
            b = new GlideRequestOptions().apply(b).withFlagOne(flag);
        }
        return this;
    }

    /**
     * Width and height are passed to setOverrideSize unchecked.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setOverrideSize(width, height);
        } else {
            b = new GlideRequestOptions().apply(b).setOverrideSize(width, height);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> timeout(int timeout) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).timeout(timeout);
        } else {
            b = new GlideRequestOptions().apply(b).timeout(timeout);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> decodeFormat(@NonNull com.bumptech.glide.b.h decodeFormat) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).downsample(decodeFormat);
        } else {
            b = new GlideRequestOptions().apply(b).downsample(decodeFormat);
        }
        return this;
    }

    @CheckResult
    public <T> GlideRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.b.j<T> option, @NonNull T value) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setOption(option, value);
        } else {
            b = new GlideRequestOptions().apply(b).setOption(option, value);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> resourceClass(@NonNull Class<?> resourceClass) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setResourceClass(resourceClass);
        } else {
            b = new GlideRequestOptions().apply(b).setResourceClass(resourceClass);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setCompressFormat(format);
        } else {
            b = new GlideRequestOptions().apply(b).setCompressFormat(format);
        }
        return this;
    }

    /**
     * The 0..100 range is enforced only by lint, not at runtime.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).quality(quality);
        } else {
            b = new GlideRequestOptions().apply(b).quality(quality);
        }
        return this;
    }

    /**
     * The lower bound of 0 is a lint check only.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFrameTime(frameTimeMicros);
        } else {
            b = new GlideRequestOptions().apply(b).setFrameTime(frameTimeMicros);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> transformation(@NonNull com.bumptech.glide.b.b_2 transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setResource(transformation);
        } else {
            b = new GlideRequestOptions().apply(b).setResource(transformation);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagSix();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagSix();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerInside() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagTen();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagTen();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagEight();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagEight();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagTwelve();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagTwelve();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagFive();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagFive();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagNine();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagNine();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagSeven();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagSeven();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagEleven();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagEleven();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagThirteen();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagThirteen();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull com.bumptech.glide.b.d.a.n downsample) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setDownsampleTransformation(downsample);
        } else {
            b = new GlideRequestOptions().apply(b).setDownsampleTransformation(downsample);
        }
        return this;
    }

    /**
     * The lower bound of 0 is a lint check only.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> maxFrames(@IntRange(from = 0) int maxFrames) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).retryCount(maxFrames);
        } else {
            b = new GlideRequestOptions().apply(b).retryCount(maxFrames);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> lock() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagFifteen();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagFifteen();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> autoClone() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setFlagSixteen();
        } else {
            b = new GlideRequestOptions().apply(b).setFlagSixteen();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.b.n<Bitmap> transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setBitmapTransformation(transformation);
        } else {
            b = new GlideRequestOptions().apply(b).setBitmapTransformation(transformation);
        }
        return this;
    }

    /**
     * The varargs array is forwarded as is, including when it is empty.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transforms(@NonNull com.bumptech.glide.b.n<Bitmap>... transformations) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setTransformations(transformations);
        } else {
            b = new GlideRequestOptions().apply(b).setTransformations(transformations);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull com.bumptech.glide.b.n<Bitmap> transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setTransformationOnly(transformation);
        } else {
            b = new GlideRequestOptions().apply(b).setTransformationOnly(transformation);
        }
        return this;
    }

    @CheckResult
    public <T> GlideRequestBuilder<TranscodeType> transformFor(@NonNull Class<T> transformedClass,
                                                               @NonNull com.bumptech.glide.b.n<T> transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setResourceTransformAdded(transformedClass, transformation);
        } else {
            b = new GlideRequestOptions().apply(b).setResourceTransformAdded(transformedClass, transformation);
        }
        return this;
    }

    @CheckResult
    public <T> GlideRequestBuilder<TranscodeType> optionalTransformFor(@NonNull Class<T> transformedClass,
                                                                       @NonNull com.bumptech.glide.b.n<T> transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setResourceTransform(transformedClass, transformation);
        } else {
            b = new GlideRequestOptions().apply(b).setResourceTransform(transformedClass, transformation);
        }
        return this;
    }

    /**
     * From here on, each method calls the base implementation and casts the result. The cast holds
     * only while super returns a GlideRequestBuilder; otherwise it throws ClassCastException at
     * runtime.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyRequestOptions(@NonNull com.bumptech.glide.e.g requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> transitionOptions(
            @NonNull com.bumptech.glide.n<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> listener(@Nullable com.bumptech.glide.e.f<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> thumbnail(
            @Nullable com.bumptech.glide.l<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.a(thumbnailRequest);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> thumbnailOnly(@Nullable com.bumptech.glide.l<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.b(thumbnailRequest);
    }

    @SafeVarargs
    @CheckResult
    public final GlideRequestBuilder<TranscodeType> thumbnails(@Nullable com.bumptech.glide.l<TranscodeType>... thumbnailRequests) {
        return (GlideRequestBuilder<TranscodeType>) super.a(thumbnailRequests);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> thumbnailMultiplier(float multiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.a(multiplier);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadObject(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadBitmap(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<TranscodeType>) super.a(bitmap);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.a(drawable);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.a(string);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.a(uri);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadFile(@Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) super.a(file);
    }

    /**
     * Takes Integer rather than int, so a null resource id can be passed through.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadResource(
            @RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Deprecated
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadUrl(@Nullable URL url) {
        return (GlideRequestBuilder<TranscodeType>) super.a(url);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadBytes(@Nullable byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }
    /**
     * Returns whatever super.b() produces, cast back to this class.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }
    /**
     * Copies through copyBuilder instead of Object.clone, so copy behaviour follows super.b().
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return copyBuilder();
    }
}
