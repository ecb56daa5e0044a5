/*
 * Serves three unrelated click handlers from one class. The constructor that is used sets kind and
 * stores its three arguments in first, second and third, and onClick casts them back according to
 * kind. Kind 0 runs toggleFav for a song and its like button on a background coroutine. Kind 1
 * checks a new playlist name from an EditText and creates the playlist. Kind 2 closes a dialog,
 * reports TRUE to a callback and navigates up. The fields are final, so a listener keeps the
 * behaviour chosen at construction.
 */
package app.adapters;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.fragment.app.FragmentActivity;

import com.pelnotra.mp3playerfree.audioplayerapp.databinding.SnapertempBinding;
import kotlinx.coroutines.BuildersKt;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.LongPressedFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;
import kotlinx.coroutines.Dispatchers;
import app.dialogs.CreatePlaylistCoroutine;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import model.SongModel;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.text.StringsKt;
import androidx.navigation.fragment.NavHostFragment;

public final class DeleteClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors to 0, 1 or 2; onClick treats every value other than 0 and 1 as
     * 2.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeleteClickListener(EditText editText, MainActivity mainActivity, Dialog dialog) {
        this.kind = 1;
        this.first = editText;
        this.second = mainActivity;
        this.third = dialog;
    }

    public DeleteClickListener(LongPressedFragment longPressedFragment, Dialog dialog, Function1 callback1) {
        this.kind = 2;
        this.first = longPressedFragment;
        this.second = dialog;
        this.third = callback1;
    }

    public DeleteClickListener(MusicplayingViewPagerAdapter musicplayingViewPagerAdapter, SongModel songModel, SnapertempBinding songBinding) {
        this.kind = 0;
        this.first = musicplayingViewPagerAdapter;
        this.second = songModel;
        this.third = songBinding;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MusicplayingViewPagerAdapter musicplayingViewPagerAdapter = (MusicplayingViewPagerAdapter) this.first;
                SongModel songModel = (SongModel) this.second;
                SnapertempBinding songBinding = (SnapertempBinding) this.third;
                Intrinsics.checkNotNullParameter(musicplayingViewPagerAdapter, "this$0");
                Intrinsics.checkNotNullParameter(songModel, "$musicModel");
                Intrinsics.checkNotNullParameter(songBinding, "$this_apply");
                ImageFilterView imageFilterView = songBinding.btnLike;
                Intrinsics.checkNotNullExpressionValue(imageFilterView, "btnLike");
                // A new IO-dispatcher scope is made on each click and onClick returns at once;
                // toggleFav receives the adapter, the song and the like button along with the
                // coroutine's continuation.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ToggleFavCoroutineKt.toggleFav(musicplayingViewPagerAdapter, songModel, imageFilterView, continuation));
                return;
            case 1:
                EditText editText = (EditText) this.first;
                MainActivity mainActivity = (MainActivity) this.second;
                Dialog dialog = (Dialog) this.third;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Editable text = editText.getText();
                Intrinsics.checkNotNullExpressionValue(text, "newName");
                // Trimming means a blank or spaces-only name falls through to the
                // enter_another_name error below; for example, "  " trims to length 0.
                if (StringsKt.trim(text).length() > 0) {
                    // A name that playlistNameExists reports as taken keeps the dialog open and
                    // puts an error on the field instead of creating anything.
                    if (mainActivity.playlistNameExists(text.toString())) {
                        editText.setError(mainActivity.getString(R.string.file_name_exist));
                        editText.requestFocus();
                        return;
                    }
                    // The playlist is created on an IO coroutine, and the dialog is dismissed
                    // right away without waiting for that coroutine to finish.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CreatePlaylistCoroutine(editText, mainActivity, null));
                    dialog.dismiss();
                    return;
                }
                editText.setError(mainActivity.getString(R.string.enter_another_name));
                editText.requestFocus();
                return;
            default:
                LongPressedFragment longPressedFragment = (LongPressedFragment) this.first;
                Dialog dialog2 = (Dialog) this.second;
                Function1 callback1 = (Function1) this.third;
                Intrinsics.checkNotNullParameter(longPressedFragment, "this$0");
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                Intrinsics.checkNotNullParameter(callback1, "$callback");
                // getActivity is null when the fragment is detached; in that case only the event
                // log is skipped and the rest still runs.
                FragmentActivity activity = longPressedFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("btn_done_clicked_long_pressed_fragment");
                }
                dialog2.dismiss();
                // The callback receives TRUE here; kind 1 of PlaylistDialogClickListener is the
                // matching path that passes FALSE.
                callback1.invoke(Boolean.TRUE);
                // Runs after the callback, so the callback is invoked before the navigation back
                // is requested.
                NavHostFragment.findNavController(longPressedFragment).navigateUp();
                // requireContext throws if the fragment has no context at this point.
                Toast.makeText(longPressedFragment.requireContext(), longPressedFragment.getString(R.string.song_del), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
