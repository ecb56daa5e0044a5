/*
 * Runs when the artist option of the sort sheet is chosen. It marks that option with a tick and a
 * highlight background, calls setViewResumed(false) on the fragment, closes the sheet and shows a
 * short confirmation. The marking and the toast both need an attached activity, and the sheet is
 * closed only while the fragment is added and not hidden.
 */
package app.ui.handlers;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ads.core.SortDialogBinding;
import kotlin.jvm.internal.Lambda;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

public final class SortByArtistAction extends Lambda<Object>
        implements Function0<Object> {
    public final SortDialogBinding $binding;
    public final BottomSheetDialog $bottomSheetDialog;
    public final MainFragment this$0;

    /**
     * The fragment, sheet and binding are captured once, and each invoke works on these same
     * instances.
     */
    public SortByArtistAction(MainFragment mainfragment, BottomSheetDialog bottomsheetdialog, SortDialogBinding sortdialogbinding) {
        super(0);
        this.this$0 = mainfragment;
        this.$bottomSheetDialog = bottomsheetdialog;
        this.$binding = sortdialogbinding;
    }

    @Override
    public Object invoke() {
        FragmentActivity activity = this.this$0.getActivity();
        // Skipped when detached; the toast below is skipped too.
        if (activity != null) {
            Drawable drawable1 = ContextCompat.getDrawable(activity, R.drawable.ic_tick);
            // The tick is drawn on the end side, which follows layout direction, at its intrinsic
            // size.
            $binding.txtByArtist.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable1, null);
            $binding.txtByArtist.setBackgroundColor(
                    ContextCompat.getColor(
                            activity,
                            R.color.sortbg
                    )
            );
        }

        this.this$0.setViewResumed(false);
        // A hidden but attached fragment still gets the tick and the toast, but its sheet stays
        // open.
        if (this.this$0.isAdded() && !this.this$0.isHidden()) {
            $bottomSheetDialog.dismiss();
        }

        if (activity != null) {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.sorted_by_artist),
                    Toast.LENGTH_SHORT
            ).show();
        }
        return Unit.INSTANCE;
    }
}
