/*
 * Orders songs by the modification time of the file at each path, oldest first; File.lastModified
 * returns 0 for a missing or unreadable file, so such songs sort first.
 */
package app.ui.handlers;

import java.io.File;
import java.util.Comparator;

import model.SongModel;
import kotlin.comparisons.ComparisonsKt;

public final class OldestModifiedComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Long firstModified = Long.valueOf(new File(((SongModel) first).path).lastModified());
        Long secondModified = Long.valueOf(new File(((SongModel) second).path).lastModified());
        return ComparisonsKt.compareValues(firstModified, secondModified);
    }
}
