/*
 * Makes a scanned audio file the device's default ringtone once the media scanner reports it,
 * storing the URI from the scan callback as the actual default.
 */
package app.dialogs;

import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;

import com.mp.musicplayer.ui.MainActivity;

public final class RingtoneScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final MainActivity activity;

    public RingtoneScanListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        // Type 1 is RingtoneManager.TYPE_RINGTONE; the uri is passed on as given, even when the
        // scan produced none.
        RingtoneManager.setActualDefaultRingtoneUri(this.activity, 1, uri);
    }
}
