/*
 * Compares SongModel items by their sortName, passing both values, null included, to s.d_2.h for
 * the result.
 */
package app.dialogs;

import bc.SongModel;

import java.util.Comparator;

public final class NullSafeStringComparator<T> implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		String str = ((SongModel) first).sortName;
		if (str == null) {
			str = null;
		}
		String str2 = ((SongModel) second).sortName;
		if (str2 == null) {
			str2 = null;
		}
		return s.d_2.h(str, str2);
	}
}
