/*
 * Reacts to a rating in the rate-us dialog by sending high raters to the app's store page and
 * everyone else to the in-app feedback screen. It then closes the dialog kept in the fragment's
 * dialog field. The threshold reads ratingBar.getRating() rather than the rating argument.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import com.mp.musicplayer.ui.fragments.SettingFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    public final SettingFragment fragment;

    public RatingBarListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        SettingFragment settingFragment = this.fragment;
        Intrinsics.checkNotNullParameter(settingFragment, "this$0");
        // At 4.0 or more the store opens: a rating of 3.5 goes to feedback, while 4.0 goes to the
        // store.
        if (ratingBar.getRating() >= 4.0f) {
            try {
                // The market scheme is tried first. If starting it throws, as when no store app
                // can handle it, the web store page is opened instead.
                settingFragment.requireContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("market://details?id=", settingFragment.requireContext().getPackageName()))));
                Dialog dialog = settingFragment.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception unused) {
                // An exception from this fallback is not caught, so the dialog stays open.
                settingFragment.requireContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", settingFragment.requireContext().getPackageName()))));
                Dialog dialog = settingFragment.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else {
            // Navigates by destination id, and the dialog is dismissed once navigation returns.
            NavHostFragment.findNavController(settingFragment).navigate(R.id.userFeedbackFragment, null);
            Dialog dialog = settingFragment.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
