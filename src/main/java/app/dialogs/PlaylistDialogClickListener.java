package app.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;

/**
 * kind, set by the constructor, fixes the types of target and argument.
 */
public final class PlaylistDialogClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;
	public final Object argument;

	public PlaylistDialogClickListener(Dialog dialog, ad.l_2 function1) {
		this.kind = 0;
		this.target = dialog;
		this.argument = function1;
	}

	public PlaylistDialogClickListener(PlaylistFragment playlistFragment, com.google.android.material.bottomsheet.a_2 bottomSheetDialog) {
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
				ad.l_2 function1 = (ad.l_2) argument;
				boolean active = MainActivity.isActive;
				j3.p_2.e(dialog, "$dialog");
				j3.p_2.e(function1, "$callback");
				// The dialog is dismissed before the callback is told the user confirmed.
				dialog.dismiss();
				function1.a(Boolean.TRUE);
				return;
			case 1:
                PlaylistFragment playlistFragment = (PlaylistFragment) target;
                h.m_2 dialog2 = (com.google.android.material.bottomsheet.a_2) argument;
                int defaultIndex = PlaylistFragment.DEFAULT_INDEX;
                j3.p_2.e(playlistFragment, "this$0");
                j3.p_2.e(dialog2, "$dialog");
                FragmentActivity testItemC = playlistFragment.i();
                if (testItemC != null) {
                    ((MainActivity) testItemC).logFirebaseEvent("playlistfragment_btncancelD");
                }
                dialog2.dismiss();
                return;
            default:
                PlaylistFragment playlistFragment2 = (PlaylistFragment) target;
                EditText editText = (EditText) argument;
                int defaultIndex2 = PlaylistFragment.DEFAULT_INDEX;
                j3.p_2.e(playlistFragment2, "this$0");
                FragmentActivity testItemC2 = playlistFragment2.i();
                if (testItemC2 != null) {
                    ((MainActivity) testItemC2).logFirebaseEvent("playlistfragment_btnclear");
                }
                // Only the text is cleared; the dialog stays open.
                editText.setText("");
                return;
		}
	}
}
