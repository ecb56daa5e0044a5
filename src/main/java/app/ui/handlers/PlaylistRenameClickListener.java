/*
 * Handles clicks in the playlist rename flow, in two modes chosen by the constructor. Mode 0 is
 * attached to a bottom sheet's rename button: it logs an event, builds a full-width dialog_rename
 * dialog and wires its cancel, clear and save buttons. It then shows that dialog and dismisses the
 * sheet. Mode 1 is attached to the dialog's clear button by mode 0 itself; it logs an event and
 * empties the name field.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

public final class PlaylistRenameClickListener implements View.OnClickListener {
    // 0: rename button of the playlist sheet, 1: clear button of the rename dialog
    public final int kind;
    public final PlaylistFragment fragment;
    /**
     * Cast in onClick to BottomSheetDialog for kind 0 and to EditText otherwise.
     */
    public final Object target;

    public PlaylistRenameClickListener(PlaylistFragment fragment, EditText text) {
        this.kind = 1;
        this.fragment = fragment;
        this.target = text;
    }
    public PlaylistRenameClickListener(PlaylistFragment fragment, BottomSheetDialog dialog) {
        this.kind = 0;
        this.fragment = fragment;
        this.target = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PlaylistFragment fragment = this.fragment;
                BottomSheetDialog dialog = (BottomSheetDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Logging is skipped when the fragment is detached; a non-null activity is cast to
                // MainActivity.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logEvent("playlistfragment_btnrename");
                }
                // Uses the same SheetDialog style as the playlist bottom sheet.
                Dialog dialogRename = new Dialog(fragment.requireContext(), R.style.SheetDialog);
                dialogRename.setContentView(R.layout.dialog_rename);
                // Each lookup must find its view in dialog_rename, or checkNotNull throws before
                // any listener is set.
                View findViewBtnCancel = dialogRename.findViewById(R.id.btn_cancel);
                kotlin.jvm.internal.Intrinsics.checkNotNull(findViewBtnCancel);
                View findViewBtnClear = dialogRename.findViewById(R.id.btn_clear);
                kotlin.jvm.internal.Intrinsics.checkNotNull(findViewBtnClear);
                View findViewTxtNewname = dialogRename.findViewById(R.id.txt_newname);
                kotlin.jvm.internal.Intrinsics.checkNotNull(findViewTxtNewname);
                View findViewBtnSave = dialogRename.findViewById(R.id.btn_save);
                kotlin.jvm.internal.Intrinsics.checkNotNull(findViewBtnSave);
                TextView btnCancel = (TextView) findViewBtnCancel;
                ImageView btnClear = (ImageView) findViewBtnClear;
                EditText txtNewName = (EditText) findViewTxtNewname;
                TextView btnSave = (TextView) findViewBtnSave;
                // The same EditText goes to the clear handler, which empties it, and to the save
                // handler built with argument 1, which also receives the rename dialog.
                btnCancel.setOnClickListener(new app.adapters.PlaylistDialogClickListener(fragment, dialogRename));
                btnClear.setOnClickListener(new PlaylistRenameClickListener(fragment, txtNewName));
                btnSave.setOnClickListener(new PlaylistDialogClickListener(fragment, txtNewName, dialogRename, 1));
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialogRename.getWindow();
                // Starts from the window's current attributes so that only width and height are
                // overridden.
                lp.copyFrom(window == null ? null : window.getAttributes());
                // The dialog is full width and as tall as its content.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                Window window2 = dialogRename.getWindow();
                if (window2 != null) {
                    // A transparent background lets the layout's own background show instead
                    // of the default window frame.
                    window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                Window window3 = dialogRename.getWindow();
                if (window3 != null) {
                    // The adjusted attributes are applied before the dialog is shown.
                    window3.setAttributes(lp);
                }
                // The rename dialog is shown before the bottom sheet is dismissed.
                dialogRename.show();
                dialog.dismiss();
                return;
            }
            default: {
                PlaylistFragment fragment = this.fragment;
                EditText text = (EditText) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "$txtSongName");
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logEvent("playlistfragment_btnclear");
                }
                // Clears only the text; the dialog stays open.
                text.setText("");
                return;
            }
        }
    }
}
