/*
 * Wraps Glide's RequestBuilder so every chaining call returns the typed GlideRequestBuilder.
 * Option setters all share one pattern. If getMutableOptions() already returns a
 * GlideRequestOptions, the matching setter is applied to it. Otherwise the current requestOptions
 * are first copied into a fresh GlideRequestOptions through apply. The result is stored back in
 * the inherited requestOptions field, and the builder itself is returned. Load, thumbnail,
 * listener and transition calls go to the super implementation and cast the result back to this
 * class.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Typed builder over RequestBuilder whose methods return GlideRequestBuilder, so option calls
 * chain without casts. The overrides below only forward to named methods of this class.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * The base signature returns the raw RequestBuilder, but the runtime object is whatever
     * thumbnailMultiplier returns, this typed builder.
     */
    @Override
    @CheckResult
    public RequestBuilder thumbnail(float multiplier) {
        return thumbnailMultiplier(multiplier);
    }

    /**
     * Each model overload of load maps to a named loadX method. Callers holding a base
     * RequestBuilder reference still reach the typed path.
     */
    @Override
    @CheckResult
    public RequestBuilder load(@Nullable Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable Uri uri) {
        return loadUri(uri);
    }

    /**
     * Base apply is routed to applyRequestOptions, so the merged options follow the same typed
     * route as the named method.
     */
    @Override
    @CheckResult
    public RequestBuilder apply(@NonNull RequestOptions requestOptions) {
        return applyRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    public RequestBuilder transition(@NonNull TransitionOptions transitionOptions) {
        return transitionOptions(transitionOptions);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable File file) {
        return loadFile(file);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable Object model) {
        return loadObject(model);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable String string) {
        return loadString(string);
    }

    /**
     * Kept deprecated to match the base URL overload it replaces.
     */
    @Override
    @Deprecated
    @CheckResult
    public RequestBuilder load(@Nullable URL url) {
        return loadUrl(url);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable byte[] model) {
        return loadBytes(model);
    }

    /**
     * The raw array is passed to the varargs thumbnails method, which treats it as the whole
     * argument list.
     */
    @Override
    @CheckResult
    public RequestBuilder thumbnail(@Nullable RequestBuilder[] thumbnailRequests) {
        return thumbnails(thumbnailRequests);
    }

    /**
     * Makes a builder for a new transcode class that starts from another builder's state. asFile
     * uses it to turn any builder into a File builder.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Used by GlideRequests.as to create a fresh builder bound to that manager and context.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The base class's download-only request is built through asFile, so it gets
     * DOWNLOAD_ONLY_OPTIONS and stays typed.
     */
    @Override
    @CheckResult
    protected RequestBuilder getDownloadOnlyRequest() {
        return asFile();
    }

    @CheckResult
    protected GlideRequestBuilder<File> asFile() {
        // The copy is built from this builder first, then DOWNLOAD_ONLY_OPTIONS is applied to it.
        // The result stays a GlideRequestBuilder<File>.
        return new GlideRequestBuilder<>(File.class, this).applyRequestOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1.0) float sizeMultiplier) {
        // Either branch ends with a GlideRequestOptions in requestOptions. Plain RequestOptions,
        // such as those merged by applyRequestOptions, are copied first so earlier settings
        // survive. A sizeMultiplier of 0.5 asks for half the target size; the annotation limits it
        // to 0 through 1.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).sizeMultiplier(sizeMultiplier);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        // Same branch pattern; the flag is passed through unchanged to
        // GlideRequestOptions.useAnimationPool.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).useAnimationPool(flag);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).useAnimationPool(flag);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // When true, the loaded result skips Glide's memory cache for this request.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).skipMemoryCache(skip);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).skipMemoryCache(skip);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, the request is limited to what Glide already holds in its caches.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).onlyRetrieveFromCache(onlyRetrieveFromCache);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).onlyRetrieveFromCache(onlyRetrieveFromCache);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // ImageLoader passes ALL for normal images and NONE for GIFs through this setter.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).diskCacheStrategy(diskCacheStrategy);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).diskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        // Priority is stored in the options like any other setting.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).priority(priority);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).priority(priority);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Delegates to GlideRequestOptions.setPlaceholder, not placeholder, so a rename there
            // must be made here too.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setPlaceholder(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setPlaceholder(drawable);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholderRes(@DrawableRes int placeholderRes) {
        // Takes a drawable resource id. ImageLoader passes color resources here for all three
        // fallback states.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholderRes(placeholderRes);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholderRes(placeholderRes);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to setFallback, the drawable Glide shows when the model is null.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setFallback(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setFallback(drawable);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> fallbackRes(@DrawableRes int fallbackRes) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Resource-id variant of fallback, passed on unchanged to fallbackRes.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).fallbackRes(fallbackRes);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).fallbackRes(fallbackRes);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to setError; the error(RequestBuilder) overload further down is a separate path
            // that goes through super.error.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setError(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setError(drawable);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> errorRes(@DrawableRes int errorRes) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Resource-id error image. ImageLoader sets it to the same color as the placeholder.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).errorRes(errorRes);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).errorRes(errorRes);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to setTheme; a null theme is passed on as is.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setTheme(theme);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setTheme(theme);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // The flag is forwarded unchanged to useUnlimitedSourceGeneratorsPool.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to setOverrideSize with width and height in that order.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setOverrideSize(width, height);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setOverrideSize(width, height);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int size) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // The single-size form gives one value for both width and height.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).override(size);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).override(size);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // The key goes to signature and becomes part of how Glide identifies the cached
            // result.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).signature(key);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).signature(key);
        }
        return this;
    }

    @CheckResult
    public <T> GlideRequestBuilder<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to setOption. The generic T ties the value's type to the option's type at
            // compile time.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setOption(option, value);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setOption(option, value);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> resourceClass(@NonNull Class<?> resourceClass) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to setResourceClass.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setResourceClass(resourceClass);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setResourceClass(resourceClass);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to setCompressFormat, the format used when the result is encoded.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setCompressFormat(format);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setCompressFormat(format);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to quality. The annotation limits it to 0 through 100.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).quality(quality);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).quality(quality);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to setFrameTime. The value is in microseconds per the parameter name and must
            // be at least 0.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setFrameTime(frameTimeMicros);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setFrameTime(frameTimeMicros);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // The decode format is forwarded as is.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).format(format);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).format(format);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // This and the next three fixed transformations take no arguments and are set the same
            // way.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerInside() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).centerInside();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).centerInside();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    /**
     * circleCrop follows the same branch pattern as the other fixed transformations.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    /**
     * This and the other optional variants set their transformation the same way as the fixed
     * ones.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalCenterInside();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalFitCenter();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalCircleCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalCircleCrop();
        }
        return this;
    }

    /**
     * Forwarded like the other transformations.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // The strategy object is forwarded unchanged.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).downsample(strategy);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).downsample(strategy);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // The annotation requires the timeout to be at least 0.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).timeout(timeout);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).timeout(timeout);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> lock() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // In Glide, locked options reject later changes. Further setters on this builder may
            // then fail unless autoClone was used.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).lock();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).lock();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> autoClone() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // In Glide, autoClone locks the options, and later changes then work on a copy instead
            // of failing. ImageLoader.loadGifImage calls it last, just before into.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).autoClone();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).autoClone();
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to setBitmapTransformation, for a single Bitmap transformation.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setBitmapTransformation(transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setBitmapTransformation(transformation);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to setTransformations; the varargs array is passed on whole.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setTransformations(transformations);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setTransformations(transformations);
        }
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalTransform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    /**
     * Maps to the two-argument transform, which applies the transformation only to resources of
     * transformedClass.
     */
    @CheckResult
    public <T> GlideRequestBuilder<TranscodeType> transformFor(@NonNull Class<T> transformedClass,
                                                               @NonNull Transformation<T> transformation) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).transform(transformedClass, transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).transform(transformedClass, transformation);
        }
        return this;
    }

    @CheckResult
    public <T> GlideRequestBuilder<TranscodeType> optionalTransformFor(@NonNull Class<T> transformedClass,
                                                                       @NonNull Transformation<T> transformation) {
        // Two-argument optionalTransform, the optional form of transformFor.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalTransform(transformedClass, transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalTransform(transformedClass, transformation);
        }
        return this;
    }

    /**
     * Merges the given options through super.apply. Whatever type ends up stored is handled by the
     * next setter's branch. ImageLoader uses this for the rounded-corner bitmapTransform.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> transitionOptions(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The bound ? super TranscodeType lets a transition written for a supertype of the result
        // be used.
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // The listener is typed to this builder's transcode type.
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> error(
            @Nullable RequestBuilder<TranscodeType> errorBuilder) {
        return (GlideRequestBuilder<TranscodeType>) super.error(errorBuilder);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @CheckResult
    public final GlideRequestBuilder<TranscodeType> thumbnails(@Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> thumbnailMultiplier(float multiplier) {
        // The multiplier sets the thumbnail size as a fraction of the main request.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(multiplier);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadObject(@Nullable Object model) {
        // Every loadX cast below holds only while super.load returns this builder itself.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadBitmap(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadFile(@Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadResource(
            @RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadUrl(@Nullable URL url) {
        // Deprecated like the base URL overload.
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadBytes(@Nullable byte[] model) {
        // Byte-array models go to the same super.load path as the other types.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }
    /**
     * Returns whatever super.clone() produces, cast back to this class.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
    /**
     * Copies through copyBuilder, so copy behaviour follows super.clone().
     */
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        return copyBuilder();
    }
}
