package com.alvinor.util;

import android.content.Context;
import android.util.Log;

import h.c.a.d_2;
import h.c.a.p.p.d0.g_2;
import h.c.a.p.p.k_2;
import h.c.a.r.a;
import h.c.a.t.h_2;

import l.l0.d.v;

// This is a Glide configuration
public final class MyGlide extends a {

    // This method define glide global settings, that will automatically assigned for each and every request
    @Override
    public void applyOptions(Context context, d_2 builder) {
        // The checks run before any setting, so every call below can rely on a non-null context
        // and builder.
        v.checkParameterIsNotNull(context, "context");
        v.checkParameterIsNotNull(builder, "builder");
        // define logging level
        builder.setLogLevel(Log.ERROR);
        // define disk caching strategy and disable animations
        builder.setDefaultRequestOptions(
                h_2.diskCacheStrategyOf(k_2.AUTOMATIC).dontAnimate()
        );
        // 20 MB memory cache
        builder.setMemoryCache(new g_2(20 * 1024 * 1024));
    }

    // Glide modules are not looked up in the manifest
    @Override
    public boolean isManifestParsingEnabled() {
        // With false, only the options applied in this class take effect, and modules declared in
        // the manifest are not merged in.
        return false;
    }
}
