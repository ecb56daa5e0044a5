/*
 * One Observer class serves several streams for the main fragment, with caseId choosing the branch
 * that casts the emitted value. The branches drive the mini player bar: its visibility, the pager
 * page, copying new media metadata into the view model's current item, the title, artist, artwork
 * and seekbar range of the current song, the play or pause icon and progress from playback state,
 * and seekbar position or maximum from long values. All branches write through the fragment's
 * binding.
 */
package app.ui.handlers;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import android.util.Log;
import android.widget.SeekBar;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import ads.core.SortDialogBinding;
import app.support.util.MetadataMapper;
import kotlin.jvm.internal.Intrinsics;
import model.SongModel;
import state.AppState;

public final class MainFragmentObserver implements Observer {
   
   /**
    * 0 is a visibility flag, 1 a pager index, 2 media metadata, 3 the current song, 4 playback
    * state, 5 a position; any other value treats the input as a duration.
    */
   public final int caseId;
   
   public final MainFragment fragment;
   
   public MainFragmentObserver(MainFragment fragment, int caseId){
       this.caseId = caseId;
       // Every caseId takes the default branch, so the fragment is stored for all cases.
       switch(caseId){
           default: 
               this.fragment = fragment;
               break;
       }
   }
   
   @Override
   public final void onChanged(Object it) {
      // caseId selects which of the fragment's observed values this instance handles.
      switch(caseId){
          case 0: {
               Boolean bool = (Boolean) it;
               Intrinsics.checkNotNullParameter(fragment, "this$0");
               Intrinsics.checkNotNullExpressionValue(bool, "it");
                // True hides the bar; false shows it only if the view model holds a song with a
                // non-empty title and AppState.songList has entries, e.g. an empty title keeps it
                // hidden.
                if (bool) {
                  fragment.getBinding().musicPlay.getRoot().setVisibility(View.GONE);
              } else {
                  MainViewModel mainViewModel = fragment.mainViewModel;
                  if (mainViewModel == null) {
                      // This Kotlin helper always throws, so the lines below run only with a set
                      // view model.
                      Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                  }
                  SongModel songModel = mainViewModel.currentMediaItem.getValue();

                  if (!(songModel != null && songModel.title != null && songModel.title.length() > 0)) {
                      fragment.getBinding().musicPlay.getRoot().setVisibility(View.GONE);
                      // Leaves the switch at once, skipping the song-list check.
                      break;
                  }

                  boolean hasSongs = !AppState.songList.isEmpty();

                  int songIconVisibility = hasSongs ? android.view.View.VISIBLE : android.view.View.GONE;

                  fragment.getBinding().musicPlay.getRoot().setVisibility(songIconVisibility);
              }
              break;
          }
          case 1: {
               Integer integer = (Integer) it;
               Intrinsics.checkNotNullParameter(fragment, "this$0");
               ViewPager2 viewPager2 = fragment.getBinding().viewPager2;
               // A null index fails this not-null check before the pager moves.
               Intrinsics.checkNotNullExpressionValue(integer, "it");
               viewPager2.setCurrentItem(integer);
               break;
          }
          case 2: {
                MediaMetadataCompat mediaMetadataCompat = (MediaMetadataCompat) it;
              
              Intrinsics.checkNotNullParameter(fragment, "this$0");
              // Null metadata, and metadata the mapper turns into null, change nothing.
              if (mediaMetadataCompat != null) {
                  SongModel songModel = MetadataMapper.toSongModel(mediaMetadataCompat);
                  if (songModel != null) {
                      MainViewModel mainViewModel = fragment.mainViewModel;
                      if (mainViewModel == null) {
                          Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                      }
                      SongModel currentSong = mainViewModel.currentMediaItem.getValue();
                      // Only a different media id is posted, so repeated metadata for the same
                      // track leaves currentMediaItem untouched; with no current item, any
                      // non-null id counts as different.
                      if (!Intrinsics.areEqual(songModel.mediaId, currentSong == null ? null : currentSong.mediaId)) {
                          Log.d("cggfhfhf", Intrinsics.stringPlus("track post from subscribeToObservers: ", mediaMetadataCompat.getDescription()));
                          MainViewModel viewModel = fragment.mainViewModel;
                          if (viewModel == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                          }
                          viewModel.currentMediaItem.setValue(songModel);
                      }
                  }
              }
              break;
          }
          case 3: {
               SongModel song = (SongModel) it;
              
              Intrinsics.checkNotNullParameter(fragment, "this$0");
              if(song != null) {
                  Log.d("checking", "subscribeToObservers: main fragment current track");
                  // The song is cached on the fragment alongside the bar's text.
                  fragment.currentSong = song;
                  fragment.getBinding().musicPlay.titleText.setText(song.title);
                  fragment.getBinding().musicPlay.artistText.setText(song.artist);
                  SeekBar seekBar = fragment.getBinding().musicPlay.seekbar;
                  Long duration = song.duration;
                  // A null duration gives a maximum of 0; otherwise the long is narrowed to int.
                  seekBar.setMax(duration == null ? 0 : (int) duration.longValue());

                  // Artwork loads in a new coroutine scope on the IO dispatcher, so the bar
                  // becomes visible without waiting for it.
                  BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> MainArtworkLoaderKt.loadMainArtwork(song, fragment, continuation));
                  fragment.getBinding().musicPlay.getRoot().setVisibility(View.VISIBLE);
              } else {
                  fragment.getBinding().musicPlay.getRoot().setVisibility(View.GONE);
              }
              break;
          }
          case 4: {
               PlaybackStateCompat playbackStateCompat = (PlaybackStateCompat) it;
              
              Intrinsics.checkNotNullParameter(fragment, "this$0");
              // Stored on the fragment first; the icon choice then reads it back from there.
              fragment.playbackState = playbackStateCompat;
              ImageFilterView imageFilterView = fragment.getBinding().musicPlay.btnPlay;
              PlaybackStateCompat playbackState = fragment.playbackState;
              // Buffering and playing both show the pause icon; null or any other state shows
              // play.
              imageFilterView.setImageResource((playbackState != null && (playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING || playbackState.getState() == PlaybackStateCompat.STATE_PLAYING)) ? R.drawable.pausenew : R.drawable.playiconnew);
              // A null state resets progress to 0; the position is narrowed to int.
              fragment.getBinding().musicPlay.seekbar.setProgress(playbackStateCompat == null ? 0 : (int) playbackStateCompat.getPosition());
              break;
          }
          case 5: {
               Long position = (Long) it;
              
              Intrinsics.checkNotNullParameter(fragment, "this$0");
              // Positions move the seekbar only while isFirstLaunch is set; a null position then
              // throws on unboxing.
              if(fragment.isFirstLaunch) {
                  fragment.getBinding().musicPlay.seekbar.setProgress((int) position.longValue());
              }
              break;
          }
          default: {
               // Unboxing to long throws on a null emission.
               long duration = (Long) it;
              
              Intrinsics.checkNotNullParameter(fragment, "this$0");
              fragment.getBinding().musicPlay.seekbar.setMax((int) duration);
              break;
          }
      }
   }
}
