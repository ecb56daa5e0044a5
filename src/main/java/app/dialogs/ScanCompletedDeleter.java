/*
 * Used as a MediaScannerConnection callback that removes the song's MediaStore row. It first
 * deletes the uri the scan produced through the content resolver. If that throws
 * RecoverableSecurityException, it instead deletes rows in the external audio table whose _data
 * column matches the absolute form of paths. A null uri means nothing is done, and a
 * NullPointerException during deletion is swallowed.
 */
package app.dialogs;

import kotlin.jvm.internal.Intrinsics;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.mp.musicplayer.ui.MainActivity;

import java.io.File;

/**
 * Deletes the scanned file's entry from the MediaStore once the scan has completed.
 */
public final class ScanCompletedDeleter implements MediaScannerConnection.OnScanCompletedListener {
    public final Context context;
    public final MainActivity activity;
    /**
     * File path used for the _data match in the fallback delete.
     */
    public final String paths;

    public ScanCompletedDeleter(Context context, MainActivity activity, String paths) {
        this.context = context;
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(paths, "$paths");
        // The scanner reports a null uri when the file could not be scanned, so there is no row to
        // delete.
        if (uri != null) {
            try {
                context.getContentResolver().delete(uri, (String) null, (String[]) null);
            } catch (RecoverableSecurityException unused) {
                File file = new File(paths);
                // Selection argument for _data=?, the column that holds the file's path.
                String[] strArr = {file.getAbsolutePath()};
                ContentResolver contentResolver = context.getContentResolver();
                Intrinsics.checkNotNullExpressionValue(contentResolver, "context.contentResolver");
                // The external volume's audio table, searched by path instead of by the scanned
                // uri.
                Uri contentUri = MediaStore.Audio.Media.getContentUri("external");
                contentResolver.delete(contentUri, "_data=?", strArr);
                if (file.exists()) {
                    contentResolver.delete(contentUri, "_data=?", strArr);
                }
                file.exists();
            } catch (NullPointerException unused2) {
            }
        }
    }
}
