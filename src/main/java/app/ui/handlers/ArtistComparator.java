/*
 * Orders songs by artist with Kotlin compareValues: a null artist sorts before any name, and names
 * compare case-sensitively, so "Zed" comes before "abba". Each non-null artist is logged on every
 * comparison.
 */
package app.ui.handlers;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import model.SongModel;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ArtistComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T u1, T u2) {
      String artist1 = ((SongModel) u1).artist;
      if (artist1 != null) {
         Log.i("artist", Intrinsics.stringPlus("sorting: ", artist1));
      }
      String artist2 = ((SongModel) u2).artist;
      if (artist2 != null) {
         Log.i("artist", Intrinsics.stringPlus("sorting: ", artist2));
      }
      return ComparisonsKt.compareValues(artist1, artist2);
   }
}
