/*
 * Runs when the title option of the sort sheet is chosen. It ticks and highlights the by-title row
 * and calls setViewResumed(false) on the fragment. It dismisses the sheet only while the fragment
 * is added and not hidden, and shows a short toast naming the title order.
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

public final class SortByTitleAction extends Lambda<Object> implements Function0<Object> {
    public final SortDialogBinding $binding;
    public final BottomSheetDialog $bottomSheetDialog;
    public final MainFragment this$0;

    public SortByTitleAction(MainFragment mainfragment, BottomSheetDialog bottomsheetdialog, SortDialogBinding sortdialogbinding) {
        super(0);
        this.this$0 = mainfragment;
        this.$bottomSheetDialog = bottomsheetdialog;
        this.$binding = sortdialogbinding;
    }

    @Override
    public Object invoke() {
        FragmentActivity activity = this.this$0.getActivity();
        // Marking is skipped when detached.
        if (activity != null) {
            // The tick drawable and highlight color come from the activity, so both follow its
            // resources and theme.
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_tick);
            $binding.txtByTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            $binding.txtByTitle.setBackgroundColor(ContextCompat.getColor(activity, R.color.sortbg));
        }
        // Called in every case, attached or not.
        this.this$0.setViewResumed(false);
        if (this.this$0.isAdded() && !this.this$0.isHidden()) {
            $bottomSheetDialog.dismiss();
        }
        // Uses the activity read once at the start; a detached fragment shows no toast.
        if (activity != null) {
            Toast.makeText(activity, activity.getString(R.string.sorted_by_title), Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
