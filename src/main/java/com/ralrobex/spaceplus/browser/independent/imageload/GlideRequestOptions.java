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

/**
 * Overrides every chainable base method so that chained calls keep the GlideRequestOptions type.
 * Each override forwards to a final named method that calls super and casts. Static with...
 * factories start from a new instance, while getSharedOptionsN return a cached one.
 */
public final class GlideRequestOptions extends com.bumptech.glide.e.g implements Cloneable {
    /**
     * Each is filled by its getSharedOptionsN on first call and is never reset.
     */
    private static GlideRequestOptions sharedOptions1;
    private static GlideRequestOptions sharedOptions2;
    private static GlideRequestOptions sharedOptions3;
    private static GlideRequestOptions sharedOptions4;
    private static GlideRequestOptions sharedOptions5;
    private static GlideRequestOptions sharedOptions6;

    /**
     * The named target calls super.a, not a; calling a there would re-enter this override without
     * end. Every override below relies on the same rule.
     */
    @Override
    @CheckResult
    public com.bumptech.glide.e.g a(@Nullable Resources.Theme theme) {
        return setTheme(theme);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g a(@NonNull com.bumptech.glide.e.g glideRequestOptions) {
        return apply(glideRequestOptions);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g a(@NonNull Class resourceClass, @NonNull com.bumptech.glide.b.n transformation) {
        return setResourceTransform(resourceClass, transformation);
    }

    /**
     * The array is handed on as the varargs array itself, without copying at this call.
     */
    @Override
    @CheckResult
    public com.bumptech.glide.e.g a(@NonNull com.bumptech.glide.b.n[] transformations) {
        return setTransformations(transformations);
    }

    /**
     * An int argument such as b(5) resolves to the long overload (frame time), because long widens
     * to float and is therefore more specific. Pass 0.5f to reach the multiplier.
     */
    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        return sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@IntRange(from = 0L) long frameTime) {
        return setFrameTime(frameTime);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@NonNull Bitmap.CompressFormat compressFormat) {
        return setCompressFormat(compressFormat);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@NonNull com.bumptech.glide.b.b.h format) {
        return decodeFormat(format);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@NonNull com.bumptech.glide.b.b_2 resource) {
        return setResource(resource);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@NonNull com.bumptech.glide.b.d.a.n transformation) {
        return setDownsampleTransformation(transformation);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@NonNull com.bumptech.glide.b.h strategy) {
        return downsample(strategy);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@NonNull com.bumptech.glide.b.j option, @NonNull Object value) {
        return setOption(option, value);
    }

    /**
     * A raw transformation reaches the n<Bitmap> parameter through an unchecked conversion, so its
     * resource type is not verified.
     */
    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@NonNull com.bumptech.glide.b.n transformation) {
        return setBitmapTransformation(transformation);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@NonNull com.bumptech.glide.j priority) {
        return priority(priority);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@NonNull Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(@NonNull Class resourceClass, @NonNull com.bumptech.glide.b.n transformation) {
        return setResourceTransformAdded(resourceClass, transformation);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g b(boolean b) {
        return withFlagOne(b);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g c(@Nullable Drawable drawable) {
        return setPlaceholder(drawable);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g c(@NonNull com.bumptech.glide.b.n transformation) {
        return setTransformationOnly(transformation);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g c(boolean b) {
        return withFlagTwo(b);
    }

    /**
     * clone() and g() both end in cloneOptions, which calls super.g(); calling g() there would
     * loop back into this override. No checked exception is thrown here despite the throws clause.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g d(@Nullable Drawable drawable) {
        return setFallback(drawable);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g d(boolean b) {
        return withFlagThree(b);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g e(@Nullable Drawable drawable) {
        return setError(drawable);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g e(boolean b) {
        return withFlagFour(b);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g f(@DrawableRes int i) {
        return placeholderRes(i);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g g() {
        return cloneOptions();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g g(@DrawableRes int i) {
        return fallbackRes(i);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g h(@DrawableRes int i) {
        return errorRes(i);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g i(int i) {
        return timeout(i);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g j(@IntRange(from = 0L, to = 100L) int i) {
        return quality(i);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g k() {
        return onlyDiskCache();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g k(@IntRange(from = 0L) int i) {
        return retryCount(i);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g l() {
        return setFlagFive();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g m() {
        return setFlagSix();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g n() {
        return setFlagSeven();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g o() {
        return setFlagEight();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g p() {
        return setFlagNine();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g q() {
        return setFlagTen();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g r() {
        return setFlagEleven();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g s() {
        return setFlagTwelve();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g t() {
        return setFlagThirteen();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g u() {
        return setFlagFourteen();
    }

    @Override
    public com.bumptech.glide.e.g v() {
        return setFlagFifteen();
    }

    @Override
    public com.bumptech.glide.e.g w() {
        return setFlagSixteen();
    }

    /**
     * Each factory builds a fresh instance, so its result is not shared with other callers, unlike
     * the getSharedOptionsN results.
     */
    @CheckResult
    public static GlideRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        return (new GlideRequestOptions()).sizeMultiplier(multiplier);
    }

    @CheckResult
    public static GlideRequestOptions withDecodeFormat(@NonNull com.bumptech.glide.b.b.h format) {
        return (new GlideRequestOptions()).decodeFormat(format);
    }

    @CheckResult
    public static GlideRequestOptions withPriority(@NonNull com.bumptech.glide.j priority) {
        return (new GlideRequestOptions()).priority(priority);
    }

    @CheckResult
    public static GlideRequestOptions withPlaceholder(@Nullable Drawable drawable) {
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
        return (new GlideRequestOptions()).withFlagFour(b);
    }

    /**
     * The from-0 range is declared only on this factory; setOverrideSize itself carries no range
     * annotation.
     */
    @CheckResult
    public static GlideRequestOptions withOverrideSize(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
        return (new GlideRequestOptions()).setOverrideSize(width, height);
    }

    /**
     * The from-0 range here is a lint hint; timeout declares no range at all.
     */
    @CheckResult
    public static GlideRequestOptions withTimeout(@IntRange(from = 0L) int i) {
        return (new GlideRequestOptions()).timeout(i);
    }

    @CheckResult
    public static GlideRequestOptions withDownsample(@NonNull com.bumptech.glide.b.h strategy) {
        return (new GlideRequestOptions()).downsample(strategy);
    }

    /**
     * Built on first call, then the same object is returned to every later caller. Each shared
     * instance applies one distinct flag setter, then setFlagSixteen; this one uses setFlagEight.
     */
    @CheckResult
    public static GlideRequestOptions getSharedOptions1() {
        if (sharedOptions1 == null) {
            sharedOptions1 = (new GlideRequestOptions()).setFlagEight().setFlagSixteen();
        }

        return sharedOptions1;
    }

    @CheckResult
    public static GlideRequestOptions getSharedOptions2() {
        if (sharedOptions2 == null) {
            // setFlagTen, then setFlagSixteen.
            sharedOptions2 = (new GlideRequestOptions()).setFlagTen().setFlagSixteen();
        }
        return sharedOptions2;
    }

    @CheckResult
    public static GlideRequestOptions getSharedOptions3() {
        if (sharedOptions3 == null) {
            // setFlagSix, then setFlagSixteen.
            sharedOptions3 = (new GlideRequestOptions()).setFlagSix().setFlagSixteen();
        }
        return sharedOptions3;
    }

    @CheckResult
    public static GlideRequestOptions getSharedOptions4() {
        if (sharedOptions4 == null) {
            // setFlagTwelve, then setFlagSixteen.
            sharedOptions4 = (new GlideRequestOptions()).setFlagTwelve().setFlagSixteen();
        }
        return sharedOptions4;
    }

    @CheckResult
    public static GlideRequestOptions withBitmapTransformation(@NonNull com.bumptech.glide.b.n<Bitmap> transformation) {
        return (new GlideRequestOptions()).setBitmapTransformation(transformation);
    }

    @CheckResult
    public static GlideRequestOptions getSharedOptions5() {
        if (sharedOptions5 == null) {
            // setFlagThirteen, then setFlagSixteen.
            sharedOptions5 = (new GlideRequestOptions()).setFlagThirteen().setFlagSixteen();
        }
        return sharedOptions5;
    }

    @CheckResult
    public static <T> GlideRequestOptions withOption(@NonNull com.bumptech.glide.b.j<T> option, @NonNull T value) {
        return (new GlideRequestOptions()).setOption(option, value);
    }

    @CheckResult
    public static GlideRequestOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return (new GlideRequestOptions()).setResourceClass(resourceClass);
    }

    @CheckResult
    public static GlideRequestOptions withResource(@NonNull com.bumptech.glide.b.b_2 resource) {
        return (new GlideRequestOptions()).setResource(resource);
    }

    @CheckResult
    public static GlideRequestOptions withFrameTime(@IntRange(from = 0L) long frameTime) {
        return (new GlideRequestOptions()).setFrameTime(frameTime);
    }

    @CheckResult
    public static GlideRequestOptions withDownsampleTransformation(@NonNull com.bumptech.glide.b.d.a.n transformation) {
        return (new GlideRequestOptions()).setDownsampleTransformation(transformation);
    }

    @CheckResult
    public static GlideRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (new GlideRequestOptions()).setCompressFormat(compressFormat);
    }

    @CheckResult
    public static GlideRequestOptions withRetryCount(@IntRange(from = 0L) int i) {
        return (new GlideRequestOptions()).retryCount(i);
    }

    @CheckResult
    public static GlideRequestOptions withQuality(@IntRange(from = 0L, to = 100L) int i) {
        return (new GlideRequestOptions()).quality(i);
    }

    @CheckResult
    public static GlideRequestOptions getSharedOptions6() {
        if (sharedOptions6 == null) {
            // setFlagFourteen, then setFlagSixteen.
            sharedOptions6 = (new GlideRequestOptions()).setFlagFourteen().setFlagSixteen();
        }
        return sharedOptions6;
    }

    /**
     * The 0 to 1 range is a lint annotation only; this method passes any float on unchecked.
     */
    @CheckResult
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        // The cast succeeds only if super returns a GlideRequestOptions, and otherwise throws
        // ClassCastException. The same holds for every named method below.
        return (GlideRequestOptions) super.b(multiplier);
    }

    @CheckResult
    public final GlideRequestOptions withFlagOne(boolean b) {
        return (GlideRequestOptions) super.b(b);
    }

    @CheckResult
    public final GlideRequestOptions withFlagTwo(boolean b) {
        return (GlideRequestOptions) super.c(b);
    }

    @CheckResult
    public final GlideRequestOptions withFlagThree(boolean b) {
        return (GlideRequestOptions) super.d(b);
    }

    @CheckResult
    public final GlideRequestOptions decodeFormat(@NonNull com.bumptech.glide.b.b.h format) {
        return (GlideRequestOptions) super.b(format);
    }

    @CheckResult
    public final GlideRequestOptions priority(@NonNull com.bumptech.glide.j priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    @CheckResult
    public final GlideRequestOptions setPlaceholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.c(drawable);
    }

    @CheckResult
    public final GlideRequestOptions placeholderRes(@DrawableRes int i) {
        return (GlideRequestOptions) super.f(i);
    }

    @CheckResult
    public final GlideRequestOptions setFallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.d(drawable);
    }

    @CheckResult
    public final GlideRequestOptions fallbackRes(@DrawableRes int i) {
        return (GlideRequestOptions) super.g(i);
    }

    @CheckResult
    public final GlideRequestOptions setError(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.e(drawable);
    }

    @CheckResult
    public final GlideRequestOptions errorRes(@DrawableRes int i) {
        return (GlideRequestOptions) super.h(i);
    }

    @CheckResult
    public final GlideRequestOptions setTheme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.a(theme);
    }

    @CheckResult
    public final GlideRequestOptions withFlagFour(boolean b) {
        return (GlideRequestOptions) super.e(b);
    }

    @CheckResult
    public final GlideRequestOptions setOverrideSize(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }

    @CheckResult
    public final GlideRequestOptions timeout(int i) {
        return (GlideRequestOptions) super.i(i);
    }

    @CheckResult
    public final GlideRequestOptions downsample(@NonNull com.bumptech.glide.b.h strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.g();
    }

    @CheckResult
    public final <T> GlideRequestOptions setOption(@NonNull com.bumptech.glide.b.j<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    @CheckResult
    public final GlideRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    @CheckResult
    public final GlideRequestOptions setCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (GlideRequestOptions) super.b(compressFormat);
    }

    /**
     * The 0 to 100 range is checked by lint, not by this method.
     */
    @CheckResult
    public final GlideRequestOptions quality(@IntRange(from = 0L, to = 100L) int i) {
        return (GlideRequestOptions) super.j(i);
    }

    /**
     * The from-0 range is a lint hint; negative values are passed on unchecked here.
     */
    @CheckResult
    public final GlideRequestOptions setFrameTime(@IntRange(from = 0L) long frameTime) {
        return (GlideRequestOptions) super.b(frameTime);
    }

    @CheckResult
    public final GlideRequestOptions setResource(@NonNull com.bumptech.glide.b.b_2 resource) {
        return (GlideRequestOptions) super.b(resource);
    }

    @CheckResult
    public final GlideRequestOptions onlyDiskCache() {
        return (GlideRequestOptions) super.k();
    }

    @CheckResult
    public final GlideRequestOptions setDownsampleTransformation(@NonNull com.bumptech.glide.b.d.a.n transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    /**
     * The from-0 range is a lint hint; negative values are passed on unchecked here.
     */
    @CheckResult
    public final GlideRequestOptions retryCount(@IntRange(from = 0L) int i) {
        return (GlideRequestOptions) super.k(i);
    }

    @CheckResult
    public final GlideRequestOptions setFlagFive() {
        return (GlideRequestOptions) super.l();
    }

    @CheckResult
    public final GlideRequestOptions setFlagSix() {
        return (GlideRequestOptions) super.m();
    }

    @CheckResult
    public final GlideRequestOptions setFlagSeven() {
        return (GlideRequestOptions) super.n();
    }

    @CheckResult
    public final GlideRequestOptions setFlagEight() {
        return (GlideRequestOptions) super.o();
    }

    @CheckResult
    public final GlideRequestOptions setFlagNine() {
        return (GlideRequestOptions) super.p();
    }

    @CheckResult
    public final GlideRequestOptions setFlagTen() {
        return (GlideRequestOptions) super.q();
    }

    @CheckResult
    public final GlideRequestOptions setFlagEleven() {
        return (GlideRequestOptions) super.r();
    }

    @CheckResult
    public final GlideRequestOptions setFlagTwelve() {
        return (GlideRequestOptions) super.s();
    }

    @CheckResult
    public final GlideRequestOptions setBitmapTransformation(@NonNull com.bumptech.glide.b.n<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @CheckResult
    @SafeVarargs
    public final GlideRequestOptions setTransformations(@NonNull com.bumptech.glide.b.n<Bitmap>... transformations) {
        return (GlideRequestOptions) super.a(transformations);
    }

    @CheckResult
    public final GlideRequestOptions setTransformationOnly(@NonNull com.bumptech.glide.b.n<Bitmap> transformation) {
        return (GlideRequestOptions) super.c(transformation);
    }

    /**
     * Differs from setResourceTransformAdded only in calling super.a rather than super.b.
     */
    @CheckResult
    public final <T> GlideRequestOptions setResourceTransform(@NonNull Class<T> resourceClass, @NonNull com.bumptech.glide.b.n<T> transformation) {
        return (GlideRequestOptions) super.a(resourceClass, transformation);
    }

    @CheckResult
    public final <T> GlideRequestOptions setResourceTransformAdded(@NonNull Class<T> resourceClass, @NonNull com.bumptech.glide.b.n<T> transformation) {
        return (GlideRequestOptions) super.b(resourceClass, transformation);
    }

    @CheckResult
    public final GlideRequestOptions setFlagThirteen() {
        return (GlideRequestOptions) super.t();
    }

    @CheckResult
    public final GlideRequestOptions setFlagFourteen() {
        return (GlideRequestOptions) super.u();
    }

    @CheckResult
    public final GlideRequestOptions apply(@NonNull com.bumptech.glide.e.g glideRequestOptions) {
        return (GlideRequestOptions) super.a(glideRequestOptions);
    }

    public final GlideRequestOptions setFlagFifteen() {
        return (GlideRequestOptions) super.v();
    }

    public final GlideRequestOptions setFlagSixteen() {
        return (GlideRequestOptions) super.w();
    }
}
