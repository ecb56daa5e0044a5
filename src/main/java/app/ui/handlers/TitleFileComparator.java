/*
 * Orders songs by title, wrapped in a File so the order follows File.compareTo on the title text;
 * a null title makes the File constructor throw.
 */
package app.ui.handlers;

import java.io.File;
import java.util.Comparator;

import model.SongModel;
import kotlin.comparisons.ComparisonsKt;

public final class TitleFileComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        File firstFile = new File(((SongModel) first).title);
        File secondFile = new File(((SongModel) second).title);
        return ComparisonsKt.compareValues(firstFile, secondFile);
    }
}
