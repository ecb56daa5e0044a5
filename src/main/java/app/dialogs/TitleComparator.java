package app.dialogs;

import bc.SongModel;

import java.util.Comparator;

public final class TitleComparator<T> implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		// Orders songs by title.
		return s.d_2.h(((SongModel) first).title, ((SongModel) second).title);
	}
}
