/*
 * Orders songs by title with compareValues: null titles first, then case-sensitive string order.
 */
package app.ui.handlers;

import model.SongModel;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class TitleComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T u1, T u2) {
      return ComparisonsKt.compareValues(((SongModel) u1).title, ((SongModel) u2).title);
   }
}
