/*
 * Handles clicks on dialog cancel buttons in two modes, chosen by the constructor used. One mode
 * dismisses a dialog and then reports false to a Function1. The other logs an event through
 * MainActivity and dismisses a playlist dialog.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;

public final class DialogCancelClickListener implements View.OnClickListener {
    // 0: dismisses and reports false to the callback, 1: cancel button of a playlist dialog
    public final int kind;
    public final Dialog dialog;
    /**
     * Holds a Function1 when kind is 0 and a PlaylistFragment when kind is 1; onClick casts it on
     * that basis.
     */
    public final Object callback;

    public DialogCancelClickListener(Dialog dialog, Function1 callback) {
        this.kind = 0;
        this.dialog = dialog;
        this.callback = callback;
    }

    public DialogCancelClickListener(PlaylistFragment fragment, Dialog dialog) {
        this.kind = 1;
        this.callback = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Dialog dialog = this.dialog;
                Function1 callback = (Function1) this.callback;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(callback, "$callback");
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed and is told false.
                dialog.dismiss();
                callback.invoke(Boolean.FALSE);
                return;
            }
            default: {
                PlaylistFragment fragment = (PlaylistFragment) this.callback;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // getActivity is null when the fragment is detached; the event is then skipped,
                // but the dialog is still dismissed. A non-null activity is cast to MainActivity.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logEvent("playlistfragment_btncancel");
                }
                dialog.dismiss();
                return;
            }
        }
    }
}
