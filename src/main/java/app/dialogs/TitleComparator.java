/*
 * Orders SongModel items by title with compareValues, which puts a null title before any non-null
 * one.
 */
package app.dialogs;

import model.SongModel;

import java.util.Comparator;

public final class TitleComparator<T> implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		return kotlin.comparisons.ComparisonsKt.compareValues(((SongModel) first).title, ((SongModel) second).title);
	}
}
