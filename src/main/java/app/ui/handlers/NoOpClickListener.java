package app.ui.handlers;

import android.view.View;

import com.mp.musicplayer.ui.fragments.MainFragment;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Click listener that deliberately does nothing; the static field read has no effect.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        NativeAd mainFragmentCompanion = MainFragment.interstitialAd;
    }
}
