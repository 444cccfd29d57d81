package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.e_2;

import java.io.File;

/**
 * Request manager that hands out GlideRequestBuilder instead of the base builder. The
 * single-letter overrides forward to the typed methods below.
 */
public class GlideRequests extends com.bumptech.glide.m {

    @Override
    @CheckResult
    public com.bumptech.glide.l a(Class resourceClass) {
        return as(resourceClass);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l a(@Nullable Object model) {
        return loadDrawable(model);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l b(@Nullable Object model) {
        return loadFile(model);
    }

    @Override
    public com.bumptech.glide.m b(com.bumptech.glide.e.g requestOptions) {
        return applyDefaultOptions(requestOptions);
    }

    @Override
    public com.bumptech.glide.m c(com.bumptech.glide.e.g requestOptions) {
        return addDefaultOptions(requestOptions);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l j() {
        return asBitmap();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l k() {
        return asGif();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l l() {
        return asDrawable();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l m() {
        return asFile();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.l n() {
        return downloadOnly();
    }

    public GlideRequests(e_2 glide, com.bumptech.glide.manager.h requestTracker,
                         com.bumptech.glide.manager.l treeNode, Context context) {
        super(glide, requestTracker, treeNode, context);
    }
	
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // The fields a and b fill the first and last constructor slots, so their order must match
        // the GlideRequestBuilder constructor.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    /**
     * The cast fails at runtime if super.b returns anything other than this manager.
     */
    public GlideRequests applyDefaultOptions(com.bumptech.glide.e.g requestOptions) {
        return (GlideRequests) super.b(requestOptions);
    }

    public GlideRequests addDefaultOptions(com.bumptech.glide.e.g requestOptions) {
        return (GlideRequests) super.c(requestOptions);
    }

    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.j();
    }

    @CheckResult
    public GlideRequestBuilder<com.bumptech.glide.b.d.e.c_2> asGif() {
        return (GlideRequestBuilder<com.bumptech.glide.b.d.e.c_2>) super.k();
    }

    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.l();
    }

    @CheckResult
    public GlideRequestBuilder<Drawable> loadDrawable(@Nullable Object model) {
        // Generic types are erased, so a wrong transcode type would only show up where the result
        // is used.
        return (GlideRequestBuilder<Drawable>) super.a(model);
    }

    @CheckResult
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.m();
    }
    @CheckResult
    public GlideRequestBuilder<File> loadFile(@Nullable Object model) {
        return (GlideRequestBuilder<File>) super.b(model);
    }

    @CheckResult
    public GlideRequestBuilder<File> downloadOnly() {
        return (GlideRequestBuilder<File>) super.n();
    }

    /**
     * Ensures the base class only ever receives GlideRequestOptions. Any other options object is
     * copied into a new GlideRequestOptions first.
     */
    @Override
    protected void a(@NonNull com.bumptech.glide.e.g requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
