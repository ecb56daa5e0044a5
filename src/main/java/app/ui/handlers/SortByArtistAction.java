package app.ui.handlers;

import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ads.core.SortDialogBinding;
import app.collections.Lambda;
import app.compat.ContextCompat;
import app.core.Unit;
import app.functions.Function0;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * Runs when "sort by artist" is chosen: marks the row with a tick, closes the sheet and confirms
 * with a toast.
 */
public final class SortByArtistAction extends Lambda
        implements Function0 {
    public final SortDialogBinding $binding;
    public final BottomSheetDialog $bottomSheetDialog;
    public final MainFragment this$0;

    public SortByArtistAction(MainFragment mainfragment, BottomSheetDialog bottomsheetdialog, SortDialogBinding sortdialogbinding) {
        super(0);
        this.this$0 = mainfragment;
        this.$bottomSheetDialog = bottomsheetdialog;
        this.$binding = sortdialogbinding;
    }

    @Override
    public Object invoke() {
        FragmentActivity activity = this.this$0.getActivity();
        // Skipped when detached; the toast below then throws through requireContext.
        if (activity != null) {
            Drawable drawable1 = ContextCompat.Api21Impl.getDrawable(activity, R.drawable.ic_tick);
            ((TextView) $binding.sortByArtist).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable1, null);
            ((TextView) $binding.sortByArtist).setBackgroundColor(
                    ContextCompat.Api23Impl.getColor(
                            activity,
                            R.color.sortbg
                    )
            );
        }

        // Cleared regardless of whether the sheet is dismissed.
        this.this$0.resume = false;
        // Dismiss only while the fragment is added and visible.
        if (this.this$0.isAdded() && !this.this$0.isHidden()) {
            $bottomSheetDialog.dismiss();
        }

        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(
                this.this$0.requireContext(),
                this.this$0.getString(R.string.sorted_by_artist),
                0
        ).show();
        return Unit.INSTANCE;
    }
}
