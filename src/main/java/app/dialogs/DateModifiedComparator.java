/*
 * Orders SongModel items by the last-modified time of the file at each song's path, so older files
 * come first.
 */
package app.dialogs;

import model.SongModel;

import java.io.File;
import java.util.Comparator;

public final class DateModifiedComparator<T> implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		SongModel songModel = (SongModel) first;        //oldfile lastmodified time is smaller than newfile
		// File.lastModified returns 0 for a missing file, so songs whose path no longer exists
		// sort before every existing file.
		return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(new File(songModel.path).lastModified()), Long.valueOf(new File(((SongModel) second).path).lastModified()));
	}
}
