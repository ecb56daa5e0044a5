/*
 * Acts on a playlist menu choice given as a number. 0 navigates to the newPlaylistSongsFragment
 * destination. 1 inflates dialog_remove_playlist into a BottomSheetDialog and wires its cancel,
 * delete and rename buttons to click listeners. Any other value only logs.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.util.Objects;

public final class PlaylistOptionsLambda extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final PlaylistFragment fragment;

    public PlaylistOptionsLambda(PlaylistFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public kotlin.Unit invoke(Object in) {
        // A non-Number argument fails the cast.
        int itemCategory = ((Number)in).intValue();
        switch (itemCategory) {
            case 0:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.newPlaylistSongsFragment, null);
                break;
            case 1: {
                PlaylistFragment fragment = this.fragment;

                Objects.requireNonNull(fragment);
                BottomSheetDialog dialog = new BottomSheetDialog(fragment.requireContext(), R.style.SheetDialog);

                // Inflated without a parent so the view can become the sheet's content.
                View sheetinflater = fragment.getLayoutInflater().inflate(R.layout.dialog_remove_playlist, null, false);
                // id of the first required view that is missing from the layout
                int missingViewId = R.id.txt_cancel;
                // Views are checked in the order cancel, delete, rename, and missingViewId
                // advances before each lookup; if cancel and delete are found but rename is not,
                // the exception names the resource of txt_rename.
                TextView sheetbtnCancel = (TextView) ViewBindings.findChildViewById(sheetinflater, R.id.txt_cancel);
                if (sheetbtnCancel != null) {
                    missingViewId = R.id.txt_delete;
                    TextView sheetbtnDelete = (TextView) ViewBindings.findChildViewById(sheetinflater, R.id.txt_delete);
                    if (sheetbtnDelete != null) {
                        missingViewId = R.id.txt_rename;
                        TextView sheetbtnResame = (TextView) ViewBindings.findChildViewById(sheetinflater, R.id.txt_rename);
                        if (sheetbtnResame != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws.
                            ConstraintLayout sheetLinearLayout = (ConstraintLayout) sheetinflater;
                            dialog.setContentView(sheetLinearLayout);

                            // Cancel and delete use two different PlaylistDialogClickListener
                            // classes, from app.dialogs and app.adapters; rename goes to
                            // PlaylistRenameClickListener, which opens the rename dialog.
                            sheetbtnCancel.setOnClickListener(new app.dialogs.PlaylistDialogClickListener(fragment, dialog));

                            sheetbtnDelete.setOnClickListener(new app.adapters.PlaylistDialogClickListener(fragment, dialog));
                            sheetbtnResame.setOnClickListener(new PlaylistRenameClickListener(fragment, dialog));

                            dialog.show();
                            Log.i("isClled", "populateRecyclerView: isClled");
                            // Returning here keeps the log line below from running a second time.
                            return kotlin.Unit.INSTANCE;
                        }
                    }
                }
                // Reached only when one of the three views is absent; the NullPointerException is
                // thrown before the dialog is shown.
                String resourceName = sheetinflater.getResources().getResourceName(missingViewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            default:
                break;
        }
        Log.i("isClled", "populateRecyclerView: isClled");
        return kotlin.Unit.INSTANCE;
    }
}
