/*
 * Orders songs by their artist string, wrapped in a File so the comparison follows File path
 * ordering; a null artist becomes a null File, which compareValues places before any non-null
 * value.
 */
package app.ui.handlers;

import java.io.File;
import java.util.Comparator;

import model.SongModel;
import kotlin.comparisons.ComparisonsKt;

public final class ArtistFileComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        File firstFile = ((SongModel) first).artist == null ? null : new File(((SongModel) first).artist);
        File secondFile = ((SongModel) second).artist == null ? null : new File(((SongModel) second).artist);
        return ComparisonsKt.compareValues(firstFile, secondFile);
    }
}
