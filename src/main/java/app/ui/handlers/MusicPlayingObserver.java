package app.ui.handlers;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import mapper.MetadataMapper;
import model.SongModel;
import state.AppState;
import ads.core.nb0;
import ads.core.qb0;

/**
 * One LiveData observer class serving five streams of the now-playing screen. The kind passed to
 * the constructor decides how the incoming value is cast, so a wrong kind throws
 * ClassCastException.
 */
public final class MusicPlayingObserver implements Observer {
    // 0: metadata, 1: current track, 2: playback state, 3: position, other: duration
    public final int kind;
    public final MusicPlayingFragment fragment;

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
                int defaultIndex = MusicPlayingFragment.DEFAULT_INDEX;
                j3.p_2.e(fragment, "this$0");
                Log.d("cggfhfhf", "vmCurrentPlayingSong subscribeToObservers: ");
                // A null metadata value is ignored.
                if (metadata != null) {
                    SongModel track = MetadataMapper.toSong(metadata);
                    if (track == null) {
                        return;
                    }
                    String path = track.path;
                    SongModel song = fragment.getMainViewModel().currentMediaItem.d();
                    // Only when the metadata matches the current item is the pager moved.
                    // Otherwise the current item is updated, which triggers this observer again.
                    if (j3.p_2.a(path, song == null ? null : song.path)) {
                        AppState appState = AppState.INSTANCE;
                        ArrayList<SongModel> SONGS_LIST = (ArrayList<SongModel>) AppState.SONGS_LIST;
                        Iterator it = SONGS_LIST.iterator();

                        int index = 0;
                        while (it.hasNext()) {
                            int idx = index + 1;
                            // Guards against the index counter overflowing into negative values;
                            // it throws if that happens.
                            if (index < 0) {
                                sc.f_2.g();
                                throw null;
                            }
                            SongModel item = (SongModel) it.next();
                            String trackPath = item.path;
                            SongModel current = fragment.getMainViewModel().currentMediaItem.d();
                            // Every matching entry moves the pager, so if the same path appears
                            // twice the last match wins.
                            if (j3.p_2.a(trackPath, current == null ? null : current.path)) {
                                fragment.requestedIndex = index;
                                try {
                                    qb0 binding = fragment.binding;
                                    if (binding == null) {
                                        j3.p_2.i("binding");
                                        throw null;
                                    }
                                    ((ViewPager) binding.p).setCurrentItem(index);
                                } catch (IllegalStateException ex) {
                                    Toast.makeText(fragment.d0(), j3.p_2.h("Failed to play Music ", ex.getMessage()), 1).show();
                                    // If paging fails, a message is shown and the fragment
                                    // navigates back.
                                    g.l_2.a(fragment).l();
                                } catch (Exception ex2) {
                                    Toast.makeText(fragment.d0(), j3.p_2.h("Failed to play Music ", ex2.getMessage()), 1).show();
                                    g.l_2.a(fragment).l();
                                }
                            }
                            index = idx;
                        }
                    } else {
                        Log.d("cggfhfhf", "vmCurrentPlayingSong currentTrack.postValue: ");
                        // Posting the mapped track makes the kind 1 path and the branch above run
                        // on the next change.
                        fragment.getMainViewModel().currentMediaItem.i(track);
                    }
                }
                return;
            }
            case 1: {
                MusicPlayingFragment fragment = this.fragment;
                SongModel track = (SongModel) in;
                int defaultIndex = MusicPlayingFragment.DEFAULT_INDEX;
                j3.p_2.e(fragment, "this$0");
                // A null track, or one change flagged as not from a click, only resets the flag.
                // The next non-null change is then handled.
                if (track == null || !fragment.notFromClick) {
                    fragment.notFromClick = true;
                } else {
                    fragment.setFavoriteBtnColor(track);
                    String path = track.path;
                    // Only files that still exist on disk are shown. A missing file is skipped and
                    // removed from the list.
                    if (new File(path).exists()) {
                        AppState appState1 = AppState.INSTANCE;
                        ArrayList<SongModel> SONGS_LIST = (ArrayList<SongModel>) AppState.SONGS_LIST;
                        Iterator it = SONGS_LIST.iterator();
                        int index = 0;
                        while (it.hasNext()) {
                            int idx = index + 1;
                            if (index < 0) {
                                sc.f_2.g();
                                throw null;
                            }
                            SongModel item = (SongModel) it.next();
                            if (j3.p_2.a(item.path, path)) {
                                fragment.requestedIndex = index;
                                try {
                                    qb0 binding = fragment.binding;
                                    if (binding == null) {
                                        j3.p_2.i("binding");
                                        throw null;
                                    }
                                    ((ViewPager) binding.p).setCurrentItem(index);
                                } catch (IllegalStateException ex) {
                                    Toast.makeText(fragment.d0(), j3.p_2.h("Failed to play Music ", ex.getMessage()), 1).show();
                                    g.l_2.a(fragment).l();
                                } catch (Exception ex2) {
                                    Toast.makeText(fragment.d0(), j3.p_2.h("Failed to play Music ", ex2.getMessage()), 1).show();
                                    g.l_2.a(fragment).l();
                                }
                            }
                            index = idx;
                        }
                        Long durationCheck = track.duration;
                        // A null duration shows as 0. Longs above Integer.MAX_VALUE wrap when
                        // narrowed to int.
                        int max = 0;
                        if(durationCheck != null) {
                            max = durationCheck.intValue();
                        }
                        qb0 binding2 = fragment.binding;
                        if (binding2 == null) {
                            j3.p_2.i("binding");
                            throw null;
                        }
                        ((AppCompatSeekBar) ((nb0) binding2.n).y).setMax(max);
                        AppState appState2 = AppState.INSTANCE;
                        String timeFormat = appState2.getTimeFormat(max);
                        qb0 binding3 = fragment.binding;
                        if (binding3 == null) {
                            j3.p_2.i("binding");
                            throw null;
                        }
                        TextView durationTextView = (TextView) ((nb0) binding3.n).A;
                        // The format string comes from getTimeFormat for the same value and takes
                        // that value as its only argument.
                        String formatted = String.format(timeFormat, Arrays.copyOf(new Object[]{Integer.valueOf(max)}, 1));
                        j3.p_2.d(formatted, "format(this, *args)");
                        durationTextView.setText(formatted);
                    } else {
                        AppState appState3 = AppState.INSTANCE;
                        ArrayList<SongModel> SONGS_LIST = (ArrayList<SongModel>) AppState.SONGS_LIST;
                        // indexOf returns -1 when the track is absent. -1 is still less than size,
                        // so the coroutine also runs for a track that is not in the list.
                        int indexOf = SONGS_LIST.indexOf(track);
                        if (indexOf < SONGS_LIST.size()) {
                            ld.a_2.a(l8.a_2.a(id.f0_2.b), null, 0, new PlaySongCoroutine(fragment, path, indexOf, null), 3, null);
                        } else if (!((ArrayList<SongModel>) AppState.SONGS_LIST).isEmpty()) {
                            MainViewModel mainViewModel = fragment.getMainViewModel();
                            mainViewModel.playOrToggleSong(((ArrayList<SongModel>) AppState.SONGS_LIST).get(0), true);
                        }
                        // The missing track is removed after playback is requested. The coroutine
                        // was already given the old index.
                        if (indexOf != -1) {
                            ((ArrayList<SongModel>) AppState.SONGS_LIST).remove(indexOf);
                        }
                    }
                }
                return;
            }
            case 2: {
                MusicPlayingFragment fragment = this.fragment;
                PlaybackStateCompat state = (PlaybackStateCompat) in;
                int defaultIndex = MusicPlayingFragment.DEFAULT_INDEX;
                j3.p_2.e(fragment, "this$0");
                qb0 binding = fragment.binding;
                if (binding == null) {
                    j3.p_2.i("binding");
                    throw null;
                }
                boolean isPlaying = false;
                if(state != null) {
                    int st = state.s;
                    // Buffering counts as playing, so the pause icon stays visible while loading.
                    if(st == PlaybackStateCompat.STATE_PLAYING || st == PlaybackStateCompat.STATE_BUFFERING) {
                        isPlaying = true;
                    }
                }
                ImageFilterView setStartBtn = (ImageFilterView) ((nb0) binding.n).u;
                int imgRes = isPlaying ?  R.drawable.pausenew :  R.drawable.playiconnew;
                setStartBtn.setImageResource(imgRes);
                qb0 binding2 = fragment.binding;
                if (binding2 == null) {
                    j3.p_2.i("binding");
                    throw null;
                }
                int playbackPos = 0;
                if(state != null) {
                    // The position is narrowed from long to int. A null state resets the seek bar
                    // to 0.
                    playbackPos = (int) state.t;
                }
                ((AppCompatSeekBar) ((nb0) binding2.n).y).setProgress(playbackPos);
                return;
            }
            case 3: {
                MusicPlayingFragment fragment = this.fragment;
                Long currentValue = (Long) in;
                int defaultIndex = MusicPlayingFragment.DEFAULT_INDEX;
                j3.p_2.e(fragment, "this$0");
                // Position updates are ignored until the fragment marks itself ready.
                if (fragment.isReady) {
                    qb0 binding = fragment.binding;
                    if (binding == null) {
                        j3.p_2.i("binding");
                        throw null;
                    }
                    ((AppCompatSeekBar) ((nb0) binding.n).y).setProgress((int) currentValue.longValue());
                    AppState appState = AppState.INSTANCE;
                    String timeFormat = appState.getTimeFormat(currentValue);
                    qb0 binding2 = fragment.binding;
                    if (binding2 == null) {
                        j3.p_2.i("binding");
                        throw null;
                    }
                    TextView nowPlayingTimerTV = (TextView) ((nb0) binding2.n).z;
                    String formatted = String.format(timeFormat, Arrays.copyOf(new Object[]{currentValue}, 1));
                    j3.p_2.d(formatted, "format(this, *args)");
                    nowPlayingTimerTV.setText(formatted);
                }
                return;
            }
            default: {
                MusicPlayingFragment fragment = this.fragment;
                Long duration = (Long) in;
                int defaultIndex = MusicPlayingFragment.DEFAULT_INDEX;
                j3.p_2.e(fragment, "this$0");
                qb0 binding = fragment.binding;
                if (binding == null) {
                    j3.p_2.i("binding");
                    throw null;
                }
                ((AppCompatSeekBar) ((nb0) binding.n).y).setMax((int) duration.longValue());
                AppState appState = AppState.INSTANCE;
                String timeFormat = appState.getTimeFormat(duration);
                qb0 binding2 = fragment.binding;
                if (binding2 == null) {
                    j3.p_2.i("binding");
                    throw null;
                }
                TextView durationTextView = (TextView) ((nb0) binding2.n).A;
                String formatted = String.format(timeFormat, Arrays.copyOf(new Object[]{duration}, 1));
                j3.p_2.d(formatted, "format(this, *args)");
                durationTextView.setText(formatted);
                return;
            }
        }
    }
}
