/*
 * Supplies Glide request options whose setters can be chained without losing the subclass type. A
 * caller gets either a fresh instance from a with... factory or a shared, auto-cloned one from the
 * cached factories, and then chains the typed setters. Every typed setter ends in a call on super
 * and a cast back. The cast works because the value Glide returns is either this object or a copy
 * made through clone, which keeps the runtime class. The overrides with base signatures route
 * through the typed methods, so a call made through a RequestOptions reference takes the same
 * path.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides every chainable base method so that chained calls keep the GlideRequestOptions type.
 * Each is a final method that calls super and casts, or forwards to one of another name. Static with...
 * factories start from a new instance, while the ...Transform, noTransformation and noAnimation
 * factories return a cached one.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Each is filled by its factory on first call and is never reset.
     */
    private static GlideRequestOptions fitCenterOptions;
    /**
     * Once built, this instance is shared by every caller of centerInsideTransform. Because it is
     * auto-cloned, a setter chained on it returns a changed copy and leaves this object unchanged.
     */
    private static GlideRequestOptions centerInsideOptions;
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions circleCropOptions;
    private static GlideRequestOptions noTransformationOptions;
    private static GlideRequestOptions noAnimationOptions;

    /**
     * The named target calls super.theme, not theme; calling theme there would re-enter this
     * override without end. Every override below relies on the same rule.
     */
    @Override
    @CheckResult
    public RequestOptions theme(@Nullable Resources.Theme theme) {
        return setTheme(theme);
    }

    @Override
    @CheckResult
    public RequestOptions transforms(@NonNull Transformation[] transformations) {
        // The array is passed straight to the varargs parameter of setTransformations; raw
        // elements reach its Transformation<Bitmap> element type without a check.
        return setTransformations(transformations);
    }

    @Override
    @CheckResult
    public RequestOptions override(int width, int height) {
        // For example, override(300, 200) on a RequestOptions reference goes through
        // setOverrideSize and ends at super.override(300, 200), typed as this class.
        return setOverrideSize(width, height);
    }

    @Override
    @CheckResult
    public RequestOptions frame(@IntRange(from = 0L) long frameTime) {
        return setFrameTime(frameTime);
    }

    @Override
    @CheckResult
    public RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        // The format chosen here is used when Glide encodes the bitmap result.
        return setCompressFormat(compressFormat);
    }

    @Override
    @CheckResult
    public RequestOptions set(@NonNull Option option, @NonNull Object value) {
        // The raw Option takes any Object value, so the compile-time match between option and
        // value type that setOption gives is lost on this path.
        return setOption(option, value);
    }

    /**
     * A raw transformation reaches the Transformation<Bitmap> parameter through an unchecked conversion, so its
     * resource type is not verified.
     */
    @Override
    @CheckResult
    public RequestOptions transform(@NonNull Transformation transformation) {
        return setBitmapTransformation(transformation);
    }

    @Override
    @CheckResult
    public RequestOptions decode(@NonNull Class resourceClass) {
        // Goes through setResourceClass to super.decode, which sets the resource type Glide must
        // produce for the load.
        return setResourceClass(resourceClass);
    }

    @Override
    @CheckResult
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        return setPlaceholder(drawable);
    }

    /**
     * clone() ends in cloneOptions, which calls super.clone(); calling clone() there would loop
     * back into this override.
     */
    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return cloneOptions();
    }

    @Override
    @CheckResult
    public RequestOptions fallback(@Nullable Drawable drawable) {
        // Glide shows the fallback when the model is null, as distinct from the error drawable,
        // which it shows when a load fails.
        return setFallback(drawable);
    }

    @Override
    @CheckResult
    public RequestOptions error(@Nullable Drawable drawable) {
        return setError(drawable);
    }

    @Override
    @CheckResult
    public RequestOptions placeholder(@DrawableRes int i) {
        // Overloads are chosen by parameter type: an int resource id picks this method and a
        // Drawable picks the one above; both reach super.placeholder.
        return placeholderRes(i);
    }

    @Override
    @CheckResult
    public RequestOptions fallback(@DrawableRes int i) {
        return fallbackRes(i);
    }

    @Override
    @CheckResult
    public RequestOptions error(@DrawableRes int i) {
        return errorRes(i);
    }

    @Override
    @CheckResult
    public RequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int i) {
        // Here the typed method is named quality while the base name is encodeQuality, the reverse
        // of the set... naming used by the other pairs.
        return quality(i);
    }

    /**
     * Each factory builds a fresh instance, so its result is not shared with other callers, unlike
     * the cached ones.
     */
    @CheckResult
    public static GlideRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        // Glide rejects a multiplier outside 0 to 1 with an exception. With 0.5, a 400x300 target
        // is loaded at 200x150.
        return (new GlideRequestOptions()).sizeMultiplier(multiplier);
    }

    @CheckResult
    public static GlideRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (new GlideRequestOptions()).diskCacheStrategy(strategy);
    }

    @CheckResult
    public static GlideRequestOptions withPriority(@NonNull Priority priority) {
        return (new GlideRequestOptions()).priority(priority);
    }

    @CheckResult
    public static GlideRequestOptions withPlaceholder(@Nullable Drawable drawable) {
        // Calls setPlaceholder rather than placeholder, because placeholder(Drawable) is declared
        // to return RequestOptions and would not match this method's return type; the other
        // with... factories follow the same rule.
        return (new GlideRequestOptions()).setPlaceholder(drawable);
    }

    @CheckResult
    public static GlideRequestOptions withPlaceholderRes(@DrawableRes int i) {
        return (new GlideRequestOptions()).placeholderRes(i);
    }

    @CheckResult
    public static GlideRequestOptions withError(@Nullable Drawable drawable) {
        return (new GlideRequestOptions()).setError(drawable);
    }

    @CheckResult
    public static GlideRequestOptions withErrorRes(@DrawableRes int i) {
        return (new GlideRequestOptions()).errorRes(i);
    }

    @CheckResult
    public static GlideRequestOptions withSkipMemoryCache(boolean b) {
        // Passing true keeps the loaded resource out of Glide's memory cache for this request.
        return (new GlideRequestOptions()).skipMemoryCache(b);
    }

    @CheckResult
    public static GlideRequestOptions withOverrideSize(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
        return (new GlideRequestOptions()).setOverrideSize(width, height);
    }

    /**
     * The from-0 range here is a lint hint; override declares no range at all.
     */
    @CheckResult
    public static GlideRequestOptions withOverrideSize(@IntRange(from = 0L) int size) {
        // Ends in super.override(size), which uses size for both sides, so withOverrideSize(200)
        // asks for 200x200.
        return (new GlideRequestOptions()).override(size);
    }

    @CheckResult
    public static GlideRequestOptions withSignature(@NonNull Key key) {
        return (new GlideRequestOptions()).signature(key);
    }

    /**
     * Built on first call, then the same object is returned to every later caller. Each cached
     * instance applies one transformation or animation setter, then autoClone.
     */
    @CheckResult
    public static GlideRequestOptions fitCenterTransform() {
        if (fitCenterOptions == null) {
            // The transformation is set before autoClone, so it lands on the cached object itself;
            // any setter called after autoClone works on a copy.
            fitCenterOptions = (new GlideRequestOptions()).fitCenter().autoClone();
        }

        return fitCenterOptions;
    }

    @CheckResult
    public static GlideRequestOptions centerInsideTransform() {
        if (centerInsideOptions == null) {
            centerInsideOptions = (new GlideRequestOptions()).centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    @CheckResult
    public static GlideRequestOptions centerCropTransform() {
        if (centerCropOptions == null) {
            centerCropOptions = (new GlideRequestOptions()).centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @CheckResult
    public static GlideRequestOptions circleCropTransform() {
        if (circleCropOptions == null) {
            circleCropOptions = (new GlideRequestOptions()).circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    @CheckResult
    public static GlideRequestOptions withBitmapTransformation(@NonNull Transformation<Bitmap> transformation) {
        // Unlike the cached factories, every call builds a new object that holds the given
        // transformation.
        return (new GlideRequestOptions()).setBitmapTransformation(transformation);
    }

    @CheckResult
    public static GlideRequestOptions noTransformation() {
        if (noTransformationOptions == null) {
            // dontTransform removes every transformation, so callers sharing this instance get no
            // crop or fit step.
            noTransformationOptions = (new GlideRequestOptions()).dontTransform().autoClone();
        }
        return noTransformationOptions;
    }

    @CheckResult
    public static <T> GlideRequestOptions withOption(@NonNull Option<T> option, @NonNull T value) {
        // T ties the value to the option, so passing a value of the wrong type fails to compile,
        // unlike with the raw set override.
        return (new GlideRequestOptions()).setOption(option, value);
    }

    @CheckResult
    public static GlideRequestOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return (new GlideRequestOptions()).setResourceClass(resourceClass);
    }

    @CheckResult
    public static GlideRequestOptions withFormat(@NonNull DecodeFormat format) {
        // The DecodeFormat selects the preferred bitmap config, for example PREFER_RGB_565 for
        // smaller bitmaps.
        return (new GlideRequestOptions()).format(format);
    }

    @CheckResult
    public static GlideRequestOptions withFrameTime(@IntRange(from = 0L) long frameTime) {
        return (new GlideRequestOptions()).setFrameTime(frameTime);
    }

    @CheckResult
    public static GlideRequestOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        return (new GlideRequestOptions()).downsample(strategy);
    }

    @CheckResult
    public static GlideRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (new GlideRequestOptions()).setCompressFormat(compressFormat);
    }

    @CheckResult
    public static GlideRequestOptions withTimeout(@IntRange(from = 0L) int i) {
        // The timeout is in milliseconds and applies to Glide's HTTP fetch, so withTimeout(2500)
        // allows 2500 ms.
        return (new GlideRequestOptions()).timeout(i);
    }

    @CheckResult
    public static GlideRequestOptions withQuality(@IntRange(from = 0L, to = 100L) int i) {
        // The quality is used when encoding with a lossy format, for example JPEG at 90.
        return (new GlideRequestOptions()).quality(i);
    }

    @CheckResult
    public static GlideRequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            // dontAnimate turns off the transition Glide would play when the image is shown.
            noAnimationOptions = (new GlideRequestOptions()).dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @CheckResult
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        // This has the same name as the base method, so it is a covariant override: calls made
        // through a RequestOptions reference also land here.
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    @CheckResult
    public final GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean b) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(b);
    }

    @CheckResult
    public final GlideRequestOptions useAnimationPool(boolean b) {
        return (GlideRequestOptions) super.useAnimationPool(b);
    }

    @CheckResult
    public final GlideRequestOptions onlyRetrieveFromCache(boolean b) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(b);
    }

    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    public final GlideRequestOptions setPlaceholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    public final GlideRequestOptions placeholderRes(@DrawableRes int i) {
        return (GlideRequestOptions) super.placeholder(i);
    }

    @CheckResult
    public final GlideRequestOptions setFallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @CheckResult
    public final GlideRequestOptions fallbackRes(@DrawableRes int i) {
        return (GlideRequestOptions) super.fallback(i);
    }

    @CheckResult
    public final GlideRequestOptions setError(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @CheckResult
    public final GlideRequestOptions errorRes(@DrawableRes int i) {
        return (GlideRequestOptions) super.error(i);
    }

    @CheckResult
    public final GlideRequestOptions setTheme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean b) {
        return (GlideRequestOptions) super.skipMemoryCache(b);
    }

    @CheckResult
    public final GlideRequestOptions setOverrideSize(int width, int height) {
        // Both override(int, int) and withOverrideSize(int, int) end here.
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    public final GlideRequestOptions override(int size) {
        return (GlideRequestOptions) super.override(size);
    }

    @CheckResult
    public final GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        // super.clone keeps the runtime class, so the copy is a GlideRequestOptions and the cast
        // holds; clone() reaches Glide through this method.
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    public final <T> GlideRequestOptions setOption(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    public final GlideRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    public final GlideRequestOptions setCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (GlideRequestOptions) super.encodeFormat(compressFormat);
    }

    @CheckResult
    public final GlideRequestOptions quality(@IntRange(from = 0L, to = 100L) int i) {
        return (GlideRequestOptions) super.encodeQuality(i);
    }

    @CheckResult
    public final GlideRequestOptions setFrameTime(@IntRange(from = 0L) long frameTime) {
        return (GlideRequestOptions) super.frame(frameTime);
    }

    @CheckResult
    public final GlideRequestOptions format(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @CheckResult
    public final GlideRequestOptions disallowHardwareConfig() {
        // Keeps Glide from decoding into hardware bitmaps, so the pixels of a decoded bitmap can
        // be read in software.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    public final GlideRequestOptions timeout(@IntRange(from = 0L) int i) {
        return (GlideRequestOptions) super.timeout(i);
    }

    @CheckResult
    public final GlideRequestOptions optionalCenterCrop() {
        // An optional... transformation skips resource types it cannot transform, whereas the
        // plain form below makes Glide fail for them.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @CheckResult
    public final GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @CheckResult
    public final GlideRequestOptions setBitmapTransformation(@NonNull Transformation<Bitmap> transformation) {
        // Replaces any earlier bitmap transformation instead of adding to it; to apply several,
        // use setTransformations.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @SafeVarargs
    public final GlideRequestOptions setTransformations(@NonNull Transformation<Bitmap>... transformations) {
        // Glide combines the transformations into one and applies them in array order, for example
        // a center crop followed by a rounded-corner step.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    public final GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    public final <T> GlideRequestOptions optionalTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    public final <T> GlideRequestOptions transform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        // Sets the transformation only for resourceClass, leaving the transformations for other
        // resource types in place.
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @CheckResult
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @CheckResult
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @CheckResult
    public final GlideRequestOptions apply(@NonNull RequestOptions glideRequestOptions) {
        // Copies the settings made on the argument onto this object, on top of its own values.
        return (GlideRequestOptions) super.apply(glideRequestOptions);
    }

    public final GlideRequestOptions lock() {
        // Once locked, any further setter call makes Glide throw unless auto-clone is on.
        return (GlideRequestOptions) super.lock();
    }

    public final GlideRequestOptions autoClone() {
        // Locks the object and makes every later setter work on a copy; the cached factories
        // depend on this to stay unchanged.
        return (GlideRequestOptions) super.autoClone();
    }
}
