/*
 * Builds and shows the rate-us dialog from the settings screen. It logs an analytics event,
 * creates a new Dialog and stores it in the fragment's dialog field, replacing any earlier one. It
 * then wires the rating bar to RatingBarListener and the not-now text to SettingClickListener
 * action 7, and both of those later close the dialog through that same field.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.SettingFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import kotlin.Unit;

public final class RateUsDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final SettingFragment fragment;

    public RateUsDialogAction(SettingFragment settingFragment) {
        super(0);
        this.fragment = settingFragment;
    }

    @Override
    public Unit invoke() {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            ((MainActivity) activity).logFirebaseEvent("settingfragment_rateus");
        }
        // The fragment must be attached, because requireContext throws otherwise.
        this.fragment.dialog = new Dialog(this.fragment.requireContext(), R.style.CustomAlertDialog);
        Dialog dialog = this.fragment.dialog;
        if (dialog != null) {
            dialog.setContentView(R.layout.dialog_rating);
        }
        Dialog textDialog = this.fragment.dialog;
        // Views are looked up only after setContentView has run. A layout without one of these ids
        // yields null, and that view is simply left without a listener.
        TextView textView = textDialog == null ? null : (TextView) textDialog.findViewById(R.id.txt_notnow);
        Dialog ratingDialog = this.fragment.dialog;
        RatingBar ratingBar = ratingDialog == null ? null : (RatingBar) ratingDialog.findViewById(R.id.rating_barr);
        if (ratingBar != null) {
            RatingBarListener ratingBarListener = new RatingBarListener(this.fragment);
            ratingBar.setOnRatingBarChangeListener(ratingBarListener);
        }
        if (textView != null) {
            // Code 7 has no case of its own in SettingClickListener, so the tap runs its default
            // branch, which logs and dismisses this dialog.
            textView.setOnClickListener(new SettingClickListener(this.fragment, 7));
        }
        Dialog shownDialog = this.fragment.dialog;
        if (shownDialog != null) {
            shownDialog.show();
        }
        return Unit.INSTANCE;
    }
}
