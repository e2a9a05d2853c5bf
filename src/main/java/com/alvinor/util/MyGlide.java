package com.alvinor.util;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.Intrinsics;

// This is a Glide configuration
@GlideModule
public final class MyGlide extends AppGlideModule {

    // This method define glide global settings, that will automatically assigned for each and every request
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The checks run before any setting, so every call below can rely on a non-null context
        // and builder.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        // define logging level
        builder.setLogLevel(Log.ERROR);
        // define disk caching strategy and disable animations
        builder.setDefaultRequestOptions(
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).dontAnimate()
        );
        // 20 MB memory cache
        builder.setMemoryCache(new LruResourceCache(20 * 1024 * 1024));
    }

    // Glide modules are not looked up in the manifest
    @Override
    public boolean isManifestParsingEnabled() {
        // With false, only the options applied in this class take effect, and modules declared in
        // the manifest are not merged in.
        return false;
    }
}
