/*
 * Keeps the now-playing screen of a MusicPlayingFragment in step with LiveData values; one
 * Observer class serves five streams, chosen by the kind code. Metadata updates are compared with
 * the view model's currentMediaItem: a match scrolls recyclerVeiw to that song's position in
 * AppState.SONGS_LIST, and a mismatch replaces currentMediaItem. Current-track updates set the
 * favourite button, the scroll position, the seekbar range and the duration text, or hand a track
 * whose file is missing to playback code. The other kinds drive the play/pause icon, seekbar
 * progress and time labels. Views are reached through the fragment's binding, which throws
 * UninitializedPropertyAccessException when unset.
 */
package app.ui.handlers;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.lifecycle.Observer;

import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import app.support.util.MetadataMapper;
import model.SongModel;
import state.AppState;
import ads.core.PlayerControlsBinding;
import ads.core.LayoutTopBarWrapperBinding;

public final class MusicPlayingObserver implements Observer {
    // 0: metadata, 1: current track, 2: playback state, 3: position, other: duration
    public final int kind;
    public final MusicPlayingFragment fragment;

    /**
     * code is stored as kind without a check; any value other than 0 to 3 selects the duration
     * branch.
     */
    public MusicPlayingObserver(MusicPlayingFragment fragment, int code) {
        this.kind = code;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object in) {
        switch (this.kind) {
            case 0: {
                MusicPlayingFragment fragment = this.fragment;
                MediaMetadataCompat metadata = (MediaMetadataCompat) in;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Log.d("cggfhfhf", "vmCurrentPlayingSong subscribeToObservers: ");
                // A null metadata value does nothing.
                if (metadata != null) {
                    // Metadata the mapper cannot convert is ignored.
                    SongModel track = MetadataMapper.toSongModel(metadata);
                    if (track == null) {
                        return;
                    }
                    String path = track.path;
                    SongModel song = fragment.getMainViewModel().currentMediaItem.getValue();
                    // Both sides may be null: a mapped track with a null path and no current item
                    // count as equal, so the list is searched instead of currentMediaItem being
                    // updated.
                    if (Intrinsics.areEqual(path, song == null ? null : song.path)) {
                        ArrayList<SongModel> SONGS_LIST = AppState.SONGS_LIST;
                        // Every song whose path matches the current item is visited and the loop
                        // never breaks, so with duplicate paths the last match wins; matches at 2
                        // and 5 leave requestedIndex and the shown item at 5.
                        Iterator it = SONGS_LIST.iterator();

                        int index = 0;
                        while (it.hasNext()) {
                            int idx = index + 1;
                            // index goes negative only after int overflow; throwIndexOverflow
                            // throws, so the throw after it is never reached.
                            if (index < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            SongModel item = (SongModel) it.next();
                            String trackPath = item.path;
                            // currentMediaItem is read again for every element rather than once
                            // before the loop.
                            SongModel current = fragment.getMainViewModel().currentMediaItem.getValue();
                            if (Intrinsics.areEqual(trackPath, current == null ? null : current.path)) {
                                fragment.requestedIndex = index;
                                // An unset binding raises UninitializedPropertyAccessException,
                                // which the second catch handles like any other failure: a toast
                                // names the message and the fragment navigates up.
                                try {
                                    LayoutTopBarWrapperBinding binding = fragment.binding;
                                    if (binding == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    binding.recyclerVeiw.setCurrentItem(index);
                                } catch (IllegalStateException ex) {
                                    Toast.makeText(fragment.requireContext(), Intrinsics.stringPlus("Failed to play Music ", ex.getMessage()), Toast.LENGTH_LONG).show();
                                    NavHostFragment.findNavController(fragment).navigateUp();
                                } catch (Exception ex2) {
                                    Toast.makeText(fragment.requireContext(), Intrinsics.stringPlus("Failed to play Music ", ex2.getMessage()), Toast.LENGTH_LONG).show();
                                    NavHostFragment.findNavController(fragment).navigateUp();
                                }
                            }
                            index = idx;
                        }
                    } else {
                        Log.d("cggfhfhf", "vmCurrentPlayingSong currentTrack.postValue: ");
                        // A different path means a different track, so it becomes
                        // currentMediaItem; setValue notifies that LiveData's active observers at
                        // once and must run on the main thread.
                        fragment.getMainViewModel().currentMediaItem.setValue(track);
                    }
                }
                return;
            }
            case 1: {
                MusicPlayingFragment fragment = this.fragment;
                SongModel track = (SongModel) in;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null track, or any value that arrives while notFromClick is false, is skipped,
                // and notFromClick is set to true so the next non-null value is handled.
                if (track == null || !fragment.notFromClick) {
                    fragment.notFromClick = true;
                } else {
                    fragment.setFavoriteBtnColor(track);
                    String path = track.path;
                    // The branch depends on whether a file exists at the track's path; a null path
                    // would make the File constructor throw.
                    if (new File(path).exists()) {
                        ArrayList<SongModel> SONGS_LIST = AppState.SONGS_LIST;
                        Iterator it = SONGS_LIST.iterator();
                        // Same search as in the metadata branch: every path match sets
                        // requestedIndex and scrolls, and the last match wins.
                        int index = 0;
                        while (it.hasNext()) {
                            int idx = index + 1;
                            if (index < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            SongModel item = (SongModel) it.next();
                            if (Intrinsics.areEqual(item.path, path)) {
                                fragment.requestedIndex = index;
                                try {
                                    LayoutTopBarWrapperBinding binding = fragment.binding;
                                    if (binding == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    binding.recyclerVeiw.setCurrentItem(index);
                                } catch (IllegalStateException ex) {
                                    Toast.makeText(fragment.requireContext(), Intrinsics.stringPlus("Failed to play Music ", ex.getMessage()), Toast.LENGTH_LONG).show();
                                    NavHostFragment.findNavController(fragment).navigateUp();
                                } catch (Exception ex2) {
                                    Toast.makeText(fragment.requireContext(), Intrinsics.stringPlus("Failed to play Music ", ex2.getMessage()), Toast.LENGTH_LONG).show();
                                    NavHostFragment.findNavController(fragment).navigateUp();
                                }
                            }
                            index = idx;
                        }
                        // A null duration gives 0; otherwise the long is narrowed to int, so
                        // values above Integer.MAX_VALUE wrap.
                        Long durationCheck = track.duration;
                        int max = 0;
                        if(durationCheck != null) {
                            max = durationCheck.intValue();
                        }
                        LayoutTopBarWrapperBinding binding2 = fragment.binding;
                        if (binding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding2.layoutMusicControllers.seekbar.setMax(max);
                        // getTimeFormat returns a pattern that String.format fills with max as its
                        // only argument.
                        String timeFormat = AppState.INSTANCE.getTimeFormat(max);
                        LayoutTopBarWrapperBinding binding3 = fragment.binding;
                        if (binding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView durationTextView = binding3.layoutMusicControllers.txtDuration;
                        String formatted = String.format(timeFormat, Arrays.copyOf(new Object[]{Integer.valueOf(max)}, 1));
                        Intrinsics.checkNotNullExpressionValue(formatted, "format(this, *args)");
                        durationTextView.setText(formatted);
                    } else {
                        // When the file is missing, indexOf looks the track up by SongModel
                        // equality and gives -1 if it is absent.
                        ArrayList<SongModel> SONGS_LIST = AppState.SONGS_LIST;
                        int indexOf = SONGS_LIST.indexOf(track);
                        if (indexOf < SONGS_LIST.size()) {
                            // playSongCoroutine runs on an IO-dispatcher scope with the fragment,
                            // the path and the looked-up index; launch returns at once, so the
                            // removal below is not ordered with that coroutine.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PlaySongCoroutineKt.playSongCoroutine(fragment, path, indexOf, continuation));
                        } else if (!AppState.SONGS_LIST.isEmpty()) {
                            // Falls back to the first song in the list and passes true to
                            // playOrToggleSong.
                            fragment.getMainViewModel().playOrToggleSong(AppState.SONGS_LIST.get(0), true);
                        }
                        // The track is removed from SONGS_LIST only when it was found; -1 leaves
                        // the list unchanged.
                        if (indexOf != -1) {
                            AppState.SONGS_LIST.remove(indexOf);
                        }
                    }
                }
                return;
            }
            case 2: {
                MusicPlayingFragment fragment = this.fragment;
                PlaybackStateCompat state = (PlaybackStateCompat) in;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                LayoutTopBarWrapperBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // A null state counts as not playing: the play icon is shown and the seekbar is
                // reset to 0.
                boolean isPlaying = false;
                if(state != null) {
                    int st = state.getState();
                    // Buffering counts as playing, so the pause icon stays shown while buffering.
                    if(st == PlaybackStateCompat.STATE_PLAYING || st == PlaybackStateCompat.STATE_BUFFERING) {
                        isPlaying = true;
                    }
                }
                ImageFilterView setStartBtn = binding.layoutMusicControllers.btnPlay;
                int imgRes = isPlaying ?  R.drawable.pausenew :  R.drawable.playiconnew;
                setStartBtn.setImageResource(imgRes);
                LayoutTopBarWrapperBinding binding2 = fragment.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                int playbackPos = 0;
                if(state != null) {
                    // The long position is narrowed to int for the seekbar.
                    playbackPos = (int) state.getPosition();
                }
                binding2.layoutMusicControllers.seekbar.setProgress(playbackPos);
                return;
            }
            case 3: {
                MusicPlayingFragment fragment = this.fragment;
                Long currentValue = (Long) in;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Position updates are ignored until the fragment's isReady flag is set.
                if (fragment.isReady) {
                    LayoutTopBarWrapperBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Expects a non-null Long; the int cast wraps values above Integer.MAX_VALUE.
                    binding.layoutMusicControllers.seekbar.setProgress((int) currentValue.longValue());
                    String timeFormat = AppState.INSTANCE.getTimeFormat(currentValue);
                    LayoutTopBarWrapperBinding binding2 = fragment.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView nowPlayingTimerTV = binding2.layoutMusicControllers.txtCurrentTime;
                    // Here the boxed Long itself is the format argument, whereas the track branch
                    // passes the int max.
                    String formatted = String.format(timeFormat, Arrays.copyOf(new Object[]{currentValue}, 1));
                    Intrinsics.checkNotNullExpressionValue(formatted, "format(this, *args)");
                    nowPlayingTimerTV.setText(formatted);
                }
                return;
            }
            default: {
                MusicPlayingFragment fragment = this.fragment;
                Long duration = (Long) in;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                LayoutTopBarWrapperBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Sets the seekbar range and the duration label from the same value, as the
                // current-track branch does with the song's own duration.
                binding.layoutMusicControllers.seekbar.setMax((int) duration.longValue());
                String timeFormat = AppState.INSTANCE.getTimeFormat(duration);
                LayoutTopBarWrapperBinding binding2 = fragment.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView durationTextView = binding2.layoutMusicControllers.txtDuration;
                String formatted = String.format(timeFormat, Arrays.copyOf(new Object[]{duration}, 1));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(this, *args)");
                durationTextView.setText(formatted);
                return;
            }
        }
    }
}
