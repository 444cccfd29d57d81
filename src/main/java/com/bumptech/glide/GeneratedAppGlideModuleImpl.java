package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ralrobex.spaceplus.browser.independent.imageload.GlideConfig;

import java.util.Collections;
import java.util.Set;

/**
 * The glue Glide looks up by this name when it starts: it applies the app's module (GlideConfig)
 * and has the app's request manager class (GlideRequests) made, as Glide's annotation processor
 * would write it for the app.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideConfig appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new GlideConfig();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
