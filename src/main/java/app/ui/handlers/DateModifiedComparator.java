/*
 * Orders songs by the last-modified time of their files, newest first.
 */
package app.ui.handlers;

import model.SongModel;

import kotlin.comparisons.ComparisonsKt;

import java.io.File;
import java.util.Comparator;

public final class DateModifiedComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      // Newest file first
      SongModel secondSong = (SongModel) second;
      Long secondModified = new File(secondSong.path).lastModified();
      SongModel firstSong = (SongModel) first;
      // The arguments are swapped: first 100 and second 200 give a positive result, placing the
      // 200 file first; a missing file reads as 0 and sorts last.
      return ComparisonsKt.compareValues(secondModified, new File(firstSong.path).lastModified());
   }
}
