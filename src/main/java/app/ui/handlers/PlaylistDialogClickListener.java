/*
 * Checks the name typed in a playlist dialog. When the name is acceptable, it starts saving a new
 * playlist or renaming one on a background coroutine and closes the dialog. A blank name, or one
 * the activity already reports as existing, leaves the dialog open with an error on the text field
 * and focus moved back to it.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.text.StringsKt;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * Click listener for the save and rename buttons of the playlist name dialogs; kind chooses which.
 */
public final class PlaylistDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final PlaylistFragment fragment;
    /**
     * Source of the name for both kinds; only the rename path checks it for null.
     */
    public final EditText textField;
    public final Dialog dialog;

    public PlaylistDialogClickListener(PlaylistFragment playlistfragment, EditText edittext, Dialog dialog, int kind) {
        this.kind = kind;
        this.fragment = playlistfragment;
        this.textField = edittext;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: playlistfragment$btnSave(); break;
            // Any non-zero kind acts as rename.
            default: playlistfragment$btnRename(); break;
        }
    }

    // kind == 0: save a new playlist under the entered name
    private void playlistfragment$btnSave() {
        PlaylistFragment this$0 = fragment;
        EditText editText = textField;
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        FragmentActivity activity = this$0.getActivity();
        if (activity != null) {
            ((MainActivity) activity).logFirebaseEvent("playlistfragment_btnsave");
        }
        // Read fresh on each click, so edits made after an error are picked up next time.
        Editable editableText = editText.getText();
        Intrinsics.checkNotNullExpressionValue(editableText, "newName");
        // Trimmed only for the emptiness test; for example, three spaces trim to an empty sequence
        // and get the enter-another-name error.
        CharSequence strTrim = StringsKt.trim(editableText);
        boolean hasName = strTrim.length() > 0;
        if (hasName) {
            // The duplicate check gets the untrimmed text, so " Rock" is checked as typed, not as
            // "Rock".
            if (((MainActivity) this$0.requireActivity()).playlistNameExists(editableText.toString())) {
                // A duplicate name gets the name-exists message here, while rename uses the
                // enter-another-name message instead.
                editText.setError(this$0.getString(R.string.file_name_exist));
                editText.requestFocus();
            } else {
                // Launched in a new scope on the IO dispatcher with default start; the dialog
                // closes right away without waiting for the save to finish.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CreatePlaylistCoroutine(editText, this$0, null));
                dialog.dismiss();
            }
        } else {
            editText.setError(this$0.getString(R.string.enter_another_name));
            editText.requestFocus();
        }
    }

    // Other values: rename the playlist to the entered name
    private void playlistfragment$btnRename() {
        PlaylistFragment this$0 = fragment;
        EditText editText = textField;
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(editText, "$txtSongName");
        Intrinsics.checkNotNullParameter(dialog, "$dialogRename");
        FragmentActivity activity = this$0.getActivity();
        if (activity != null) {
            ((MainActivity) activity).logFirebaseEvent("playlistfragment_btnrename");
        }
        Editable editableText = editText.getText();
        Intrinsics.checkNotNullExpressionValue(editableText, "newName");
        // Converted to String only to test its length; the coroutine below receives the original
        // Editable.
        String strTrim = StringsKt.trim(editableText).toString();
        boolean hasName = strTrim.length() > 0;
        if (hasName) {
            if (((MainActivity) this$0.requireActivity()).playlistNameExists(editableText.toString())) {
                editText.setError(this$0.getString(R.string.enter_another_name));
                editText.requestFocus();
            } else {
                // Passes the Editable object itself to the rename coroutine, which runs on the IO
                // dispatcher while the dialog is dismissed.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RenamePlaylistCoroutine(this$0, editableText, null));
                dialog.dismiss();
            }
        } else {
            editText.setError(this$0.getString(R.string.enter_another_name));
            editText.requestFocus();
        }
    }
}
