package app.dialogs

import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import model.SongModel
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.mp.musicplayer.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * runCatching swallows any failure, including a missing source file or a failed write of the copy,
 * so the caller gets no error and no toast.
 */
suspend fun setAsRingtoneCoroutine(musicModel: SongModel, activity: MainActivity) {
    runCatching {

        val fis = FileInputStream(File(musicModel.songPath))

        var bytes: ByteArray? = null
        try {
            // available() may report fewer bytes than the file holds, so the copy can be cut
            // short; a read failure leaves bytes null and the write below then fails.
            bytes = ByteArray(fis.available())
            fis.read(bytes)
            fis.close()
        } catch (e: Exception) {
            bytes = null
        }

        val ringtoneDir = Environment.getExternalStorageDirectory().path + "/Ringtones/"
        var customName: String = File(musicModel.songPath).name

        // Strips ".ogg" from anywhere in the name and appends it, so "song.mp3" becomes
        // "song.mp3.ogg" while "a.ogg" stays "a.ogg".
        customName = customName.replace(".ogg", "")
        customName = "$customName.ogg"

        if (!File(ringtoneDir).exists()) {
            File(ringtoneDir).mkdirs()
        }

        try {
            val fos = FileOutputStream("$ringtoneDir$customName")
            fos.write(bytes!!)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            return@runCatching
        }
        activity.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://$ringtoneDir$customName")
            )
        )

        val paths = arrayOf(File("file://$ringtoneDir$customName").toString())

        MediaScannerConnection.scanFile(activity, paths, null, null)

        val file = File(ringtoneDir, customName)

        // ContentValues are created with metadata of the audio track
        val values = ContentValues()

        values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        values.put(MediaStore.MediaColumns.TITLE, customName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*")
        val size = file.length()

        values.put(MediaStore.MediaColumns.SIZE, size)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true)

            // Register the copied file and make it the default ringtone
            Handler(Looper.getMainLooper()).postDelayed({ runCatching {
                // Runs two seconds later on the main thread, after the scans above have had time
                // to start; the default is set only when insert gives a uri, and a failure here
                // is dropped rather than thrown on the main thread.
                val ringtoneUri = activity.contentResolver.insert(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values
                )
                if (ringtoneUri != null) RingtoneManager.setActualDefaultRingtoneUri(
                    activity, RingtoneManager.TYPE_RINGTONE, ringtoneUri
                )
            } }, 2000)
        } else {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true)


            MediaScannerConnection.scanFile(
                activity,
                arrayOf(file.absolutePath),
                null,
                RingtoneScanListener(activity)
            )
        }

        withContext(Dispatchers.Main) {
            Toast.makeText(activity, activity.getString(R.string.ringtone), Toast.LENGTH_SHORT).show()
        }
    }
}
