/*
 * Click listener for playlist dialogs, with kind set by the constructor used. Kind 0 closes a
 * dialog and then calls its callback with true; kind 1 logs a cancel event and closes a bottom
 * sheet for PlaylistFragment; kind 2 logs a clear event and empties an EditText. target and
 * argument are stored as Object and cast back in onClick, so each constructor's pair of types
 * matches the branch its kind selects.
 */
package app.dialogs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AppCompatDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;

public final class PlaylistDialogClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;
	/**
	 * Second value whose type depends on kind: the Function1 callback for 0, the BottomSheetDialog
	 * for 1, or the EditText for 2.
	 */
	public final Object argument;

	public PlaylistDialogClickListener(Dialog dialog, Function1 function1) {
		this.kind = 0;
		this.target = dialog;
		this.argument = function1;
	}

	public PlaylistDialogClickListener(PlaylistFragment playlistFragment, BottomSheetDialog bottomSheetDialog) {
		this.kind = 1;
		this.target = playlistFragment;
		this.argument = bottomSheetDialog;
	}

	public PlaylistDialogClickListener(PlaylistFragment playlistFragment, EditText editText) {
		this.kind = 2;
		this.target = playlistFragment;
		this.argument = editText;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				Dialog dialog = (Dialog) target;
				Function1 function1 = (Function1) argument;
				Intrinsics.checkNotNullParameter(dialog, "$dialog");
				Intrinsics.checkNotNullParameter(function1, "$callback");
				// dismiss is called before the callback, so the callback runs with the dialog
				// already dismissed and receives Boolean.TRUE as its only argument.
				dialog.dismiss();
				function1.invoke(Boolean.TRUE);
				return;
			case 1:
                PlaylistFragment playlistFragment = (PlaylistFragment) target;
                AppCompatDialog dialog2 = (BottomSheetDialog) argument;
                Intrinsics.checkNotNullParameter(playlistFragment, "this$0");
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                FragmentActivity testItemC = playlistFragment.getActivity();
                // getActivity is null when the fragment is detached; the event is then skipped but
                // the dialog still closes.
                if (testItemC != null) {
                    ((MainActivity) testItemC).logFirebaseEvent("playlistfragment_btncancelD");
                }
                dialog2.dismiss();
                return;
            default:
                PlaylistFragment playlistFragment2 = (PlaylistFragment) target;
                EditText editText = (EditText) argument;
                Intrinsics.checkNotNullParameter(playlistFragment2, "this$0");
                FragmentActivity testItemC2 = playlistFragment2.getActivity();
                // Same rule for the clear button: the log is skipped without an activity, while
                // the text is cleared either way.
                if (testItemC2 != null) {
                    ((MainActivity) testItemC2).logFirebaseEvent("playlistfragment_btnclear");
                }
                editText.setText("");
                return;
		}
	}
}
