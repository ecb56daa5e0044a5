/*
 * Backs four click handlers with one class. Each constructor sets kind and keeps two objects in
 * first and second, which onClick casts back according to kind. Kind 0 selects a playlist from a
 * PlaylistAdapter row button, kind 1 closes a dialog and passes FALSE to a callback, and kind 3
 * closes the rename dialog. Kind 2 builds and shows a delete confirmation dialog, then closes the
 * bottom sheet the tap came from. Kinds 2 and 3 log an event through MainActivity when the
 * fragment has an activity.
 */
package app.adapters;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;
import kotlin.jvm.functions.Function1;
import app.ui.handlers.DialogButtonListener;
import app.ui.handlers.PlaylistDeleteConfirmLambda;
import kotlin.jvm.internal.Intrinsics;
import app.databinding.DialogBinding;
import model.Playlist;
import state.AppState;

public final class PlaylistDialogClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors to 0 to 3; onClick sends every value that is not 0, 1 or 2 to
     * the rename-cancel branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public PlaylistDialogClickListener(Dialog dialog, Function1 callback1) {
        this.kind = 1;
        this.first = dialog;
        this.second = callback1;
    }

    public PlaylistDialogClickListener(Playlist playlist, PlaylistAdapter playlistAdapter) {
        this.kind = 0;
        this.first = playlist;
        this.second = playlistAdapter;
    }

    public PlaylistDialogClickListener(PlaylistFragment playlistFragment, Dialog dialog) {
        this.kind = 3;
        this.first = playlistFragment;
        this.second = dialog;
    }

    /**
     * BottomSheetDialog extends Dialog, so the overload chosen depends on the argument's static
     * type: a BottomSheetDialog-typed argument gives kind 2, while the same object held in a
     * Dialog variable gives kind 3.
     */
    public PlaylistDialogClickListener(PlaylistFragment playlistFragment, BottomSheetDialog bottomSheetDialog) {
        this.kind = 2;
        this.first = playlistFragment;
        this.second = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind == 0) {
            Playlist playlist = (Playlist) this.first;
            PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.second;
            Intrinsics.checkNotNullParameter(playlist, "$currentPlaylist");
            Intrinsics.checkNotNullParameter(playlistAdapter, "this$0");
            // Stored before the callback, as in PlaylistClickAction; code 1 tells the callback
            // that the row's button was used rather than the row itself.
            AppState.currentPlaylist.setValue(playlist);
            playlistAdapter.onItemClick.invoke(1);
        } else if (kind == 1) {
            Dialog dialog = (Dialog) this.first;
            Function1 callback1 = (Function1) this.second;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            Intrinsics.checkNotNullParameter(callback1, "$callback");
            dialog.dismiss();
            // Dismisses first, then reports FALSE; kind 2 of DeleteClickListener is the path that
            // reports TRUE.
            callback1.invoke(Boolean.FALSE);
        } else if (kind != 2) {
            PlaylistFragment playlistFragment = (PlaylistFragment) this.first;
            Dialog dialog2 = (Dialog) this.second;
            Intrinsics.checkNotNullParameter(playlistFragment, "this$0");
            Intrinsics.checkNotNullParameter(dialog2, "$dialogRename");
            FragmentActivity activity = playlistFragment.getActivity();
            if (activity != null) {
                ((MainActivity) activity).logFirebaseEvent("playlistfragment_btncancel");
            }
            dialog2.dismiss();
        } else {
            PlaylistFragment playlistFragment2 = (PlaylistFragment) this.first;
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.second;
            Intrinsics.checkNotNullParameter(playlistFragment2, "this$0");
            Intrinsics.checkNotNullParameter(bottomSheetDialog, "$dialog");
            FragmentActivity activity2 = playlistFragment2.getActivity();
            if (activity2 != null) {
                ((MainActivity) activity2).logFirebaseEvent("playlistfragment_btndel");
            }
            // The three texts are read from the fragment's resources, so the fragment must be
            // attached when this runs.
            String string = playlistFragment2.getString(R.string.confirm);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.confirm)");
            String string2 = playlistFragment2.getString(R.string.sure_del);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.sure_del)");
            String string3 = playlistFragment2.getString(R.string.delete);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.delete)");
            // One confirm lambda is shared by both buttons; each DialogButtonListener gets the new
            // dialog and 0 for confirm or 1 for cancel.
            PlaylistDeleteConfirmLambda playlistDeleteConfirmLambda = new PlaylistDeleteConfirmLambda(playlistFragment2);
            Dialog dialog3 = new Dialog(playlistFragment2.requireContext());
            DialogBinding inflate = DialogBinding.inflate(playlistFragment2.getLayoutInflater());
            dialog3.setContentView(inflate.getRoot());
            // Cancelable, so the back key can also close the dialog, and then neither button
            // listener runs.
            dialog3.setCancelable(true);
            inflate.title.setText(string);
            inflate.message.setText(string2);
            inflate.btnConfirm.setText(string3);
            inflate.btnConfirm.setOnClickListener(new DialogButtonListener(playlistFragment2, dialog3, playlistDeleteConfirmLambda, 0));
            inflate.btnCancel.setOnClickListener(new DialogButtonListener(playlistFragment2, dialog3, playlistDeleteConfirmLambda, 1));
            // The current window attributes are copied first, so only width and height change and
            // the dialog keeps its other window settings.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = dialog3.getWindow();
            layoutParams.copyFrom(window == null ? null : window.getAttributes());
            // The dialog is full width and as tall as its content.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Window window2 = dialog3.getWindow();
            if (window2 != null) {
                // A transparent window background leaves only the inflated layout visible.
                window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            Window window3 = dialog3.getWindow();
            if (window3 != null) {
                window3.setAttributes(layoutParams);
            }
            try {
                // show can throw when the fragment's window is gone; the exception is swallowed,
                // and the bottom sheet is still dismissed below.
                dialog3.show();
            } catch (Exception unused) {
            }
            bottomSheetDialog.dismiss();
        }
    }
}
