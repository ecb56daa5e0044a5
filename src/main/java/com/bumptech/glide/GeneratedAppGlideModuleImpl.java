// The class Glide's annotation processor generates for an app's AppGlideModule, written by hand (no annotation
// processor runs in this build): Glide finds it by this name and runs the app's MusicGlideModule through it, and its
// request managers are the app's GlideRequests.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.pelnotra.mp3playerfree.audioplayerapp.glide.artistimage.MusicGlideModule;

import java.util.Collections;
import java.util.Set;

import kc.GlideRequests;

@SuppressWarnings("unused")
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MusicGlideModule appGlideModule = new MusicGlideModule();

    /**
     * Glide calls this constructor by reflection with a Context, so the signature must stay.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The app module decides whether modules declared in the manifest also load.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No library modules are excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every request manager Glide creates is a GlideRequests, so casts to it hold.
        return GlideRequests::new;
    }
}
