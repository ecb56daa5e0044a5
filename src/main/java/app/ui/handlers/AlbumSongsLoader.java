/*
 * Rebuilds the shared AppState.albumSongs list from AppState.songs, keeping only songs whose album
 * name equals the current value of AppState.selectedAlbum. It runs as a Kotlin suspend lambda:
 * invoke builds a fresh instance through create and calls invokeSuspend at once, and the body
 * finishes without suspending.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

import kotlin.Unit;

import model.SongModel;

import state.AppState;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
   c = "com.mp.musicplayer.ui.fragments.AlbumMusicListFragment$getAlbumsonglistSongsList$1",
   f = "AlbumMusicListFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class AlbumSongsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   public AlbumSongsLoader(Continuation<? super AlbumSongsLoader> completion) {
      super(2, (Continuation)completion);
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // The lambda captures nothing, so the value argument is dropped and each run uses a new
      // instance.
      return (Continuation)(new AlbumSongsLoader((Continuation)completion));
   }

   @Override
   public Object invoke(Object scope, Object completion) {
      return ((AlbumSongsLoader) (Object) this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure instead of a value.
      ResultKt.throwOnFailure(result);
      AppState state = AppState.instance;
      ((ArrayList)AppState.albumSongs).clear();

      // Any exception thrown while scanning is swallowed, so albumSongs then keeps only the
      // matches added before it.
      try {
         // Collect the songs of the selected album
         for (SongModel song : AppState.songs) {
            String album = song.albumName;
            state = AppState.instance;
            // areEqual treats two nulls as equal, so when the selected value is null, the songs
            // whose albumName is null are the ones kept.
            if (Intrinsics.areEqual(album, AppState.selectedAlbum.getValue())) {
               ((ArrayList)AppState.albumSongs).add(song);
            }
         }
      } catch (Exception ignored) {
      }

      return Unit.INSTANCE;
   }
}
