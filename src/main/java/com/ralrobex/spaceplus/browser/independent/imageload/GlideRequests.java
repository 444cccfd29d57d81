/*
 * Glide request manager whose builders are all GlideRequestBuilder. The overridden as() is the
 * single factory for typed builders. The casts in asBitmap, asGif, asDrawable, asFile and
 * downloadOnly hold only while the base class builds them through as(). setRequestOptions wraps
 * plain options in GlideRequestOptions, so the stored defaults are always the typed kind. Base
 * load, download and default-option methods forward to the typed names below.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out GlideRequestBuilder instead of the base builder. The
 * overrides forward to the typed methods below.
 */
public class GlideRequests extends RequestManager {

    /**
     * An untyped load yields a Drawable builder through loadDrawable.
     */
    @Override
    @CheckResult
    public RequestBuilder load(@Nullable Object model) {
        return loadDrawable(model);
    }

    @Override
    @CheckResult
    public RequestBuilder download(@Nullable Object model) {
        // download maps to loadFile, which returns a File builder.
        return loadFile(model);
    }

    @Override
    public RequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
        // The return is this manager after the defaults have been merged.
        return applyDefaultOptions(requestOptions);
    }

    @Override
    public RequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
        // Set replaces the defaults, while apply merges into them.
        return setDefaultOptions(requestOptions);
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle,
                         RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
	
    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // The fields glide and context fill the first and last constructor slots, so their order
        // must match the GlideRequestBuilder constructor.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * The cast fails at runtime if super.applyDefaultRequestOptions returns anything other than
     * this manager.
     */
    public GlideRequests applyDefaultOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    public GlideRequests setDefaultOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    public GlideRequestBuilder<Drawable> loadDrawable(@Nullable Object model) {
        // The cast assumes super.load builds its result through as().
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }
    @CheckResult
    public GlideRequestBuilder<File> loadFile(@Nullable Object model) {
        // Goes through super.download, which builds the file-typed request.
        return (GlideRequestBuilder<File>) super.download(model);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<File> downloadOnly() {
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options already of the typed class are stored as they are. Others are copied into a new
        // GlideRequestOptions through apply, so the settings carry over.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
