/*
 * Handles the save button of the rename dialog. A click validates the typed name and rejects it if
 * the activity reports the name plus the file's extension as already existing. Otherwise it
 * renames the song's file in its folder, asks the media scanner about both paths, publishes the
 * new title and URI through the shared AppState LiveData, and launches an IO coroutine that
 * finishes the rename with the old path, title, URI and a done callback. The dialog closes only
 * after a successful rename; on empty input or a taken name it stays open with an error on the
 * field.
 */
package app.dialogs;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Ref.ObjectRef;
import model.SongModel;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.io.FilesKt;
import state.AppState;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;
import com.mp.musicplayer.ui.MainActivity;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.io.File;

public final class RenameConfirmListener implements View.OnClickListener {
    /**
     * Receives the typed name on each click, so the ref passed in by the caller sees the same
     * value.
     */
    public final ObjectRef nameRef;
    public final EditText nameInput;
    public final MainActivity activity;
    /**
     * Used only for its extension; the file actually renamed is derived from song.path.
     */
    public final File file;
    public final SongModel song;
    public final Dialog dialog;
    public final Function1 doneCallback;

    public RenameConfirmListener(ObjectRef objectRef, EditText nameEditText, MainActivity mainActivity, File file, SongModel song, Dialog dialogRename, Function1 completeCallback) {
        this.nameRef = objectRef;
        this.nameInput = nameEditText;
        this.activity = mainActivity;
        this.file = file;
        this.song = song;
        this.dialog = dialogRename;
        this.doneCallback = completeCallback;
    }

    @Override
    public final void onClick(View view) {
        ObjectRef nameRef = this.nameRef;
        EditText editText = this.nameInput;
        MainActivity activity = this.activity;
        File file = this.file;
        SongModel song = this.song;
        Dialog dialog = this.dialog;
        Function1 doneCallback = this.doneCallback;
        Intrinsics.checkNotNullParameter(nameRef, "$newnamne");
        Intrinsics.checkNotNullParameter(editText, "$txtSongName");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(file, "$file");
        Intrinsics.checkNotNullParameter(song, "$musicModel");
        Intrinsics.checkNotNullParameter(dialog, "$dialogRename");
        Intrinsics.checkNotNullParameter(doneCallback, "$completeCallback");
        String input = editText.getText().toString();
        nameRef.element = input;
        // Whitespace counts as empty: an input of only spaces trims to length 0 and takes the
        // enter-a-name branch below.
        if (StringsKt.trim(input).toString().length() > 0) {
            // The lookup uses the full file name: for a file a.mp3 and the input b, the string
            // checked is b.mp3.
            if (activity.playlistNameExists((String) nameRef.element + "." + FilesKt.getExtension(file))) {
                editText.setError(activity.getString(R.string.already_exist));
                editText.requestFocus();
            } else {
                String nameWithExt = (String) nameRef.element + "." + FilesKt.getExtension(file);
                // Wraps doneCallback so that it receives 2 when the coroutine reports completion.
                RenameDoneLambda renameDoneLambda = new RenameDoneLambda(doneCallback);
                // Captured before renaming, because the coroutine needs the path the file had.
                String oldPath = song.path;
                File original = new File(song.path);
                File mp3 = new File(original.getParent(), original.getName());
                File newFile = new File(original.getParent(), nameWithExt);
                // The song's file is moved, and it lands beside it under the new name.
                if (!mp3.renameTo(newFile)) {
                    // If the rename fails, nothing is published or launched and the dialog stays
                    // open with no error on the field.
                    return;
                }
                // Both the new and the old path are sent to the media scanner, so the media index
                // is told about the new file and about the one that vanished.
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile)));
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(mp3)));
                // These refs start empty so the coroutine gets a title and path even when the
                // LiveData reads below return null; uriRef then stays null.
                ObjectRef titleRef = new ObjectRef();
                titleRef.element = "";
                ObjectRef pathRef = new ObjectRef();
                pathRef.element = "";
                ObjectRef uriRef = new ObjectRef();
                MutableLiveData<String> titleData = AppState.renamedTitle;
                // the typed name, without the dot and the extension
                String title = (String) nameRef.element;
                Intrinsics.checkNotNullExpressionValue(title, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                titleData.setValue(title);
                AppState.renamedUri.setValue(Uri.fromFile(newFile));
                AppState.renameFlag.setValue(Boolean.FALSE);
                // Values are read back from the LiveData just written; setValue updates
                // synchronously on the main thread, so they match what was set.
                String currentTitle = AppState.renamedTitle.getValue();
                if (currentTitle != null) {
                    titleRef.element = currentTitle;
                }
                Uri uri = AppState.renamedUri.getValue();
                if (uri != null) {
                    uriRef.element = uri;
                    // String.valueOf turns a null path into the text "null" rather than null.
                    pathRef.element = String.valueOf(uri.getPath());
                }
                // The coroutine runs on the IO dispatcher in a new scope not tied to the activity,
                // so it keeps running after the dialog is dismissed.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RenameFileCoroutineKt.renameFileCoroutine(activity, oldPath, titleRef, uriRef, original, pathRef, renameDoneLambda, continuation));
                // Dismissal follows the launch at once and does not wait for the coroutine.
                dialog.dismiss();
            }
        } else {
            editText.setError(activity.getString(R.string.enter_name_here));
            editText.requestFocus();
        }
    }
}
