package player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri

/** The image at uri, or null when there is none. */
fun Context.getBitmap(uri: Uri): Bitmap? = try {
    // Any decode failure, a missing file or a denied read among them, gives null instead of
    // throwing.
    ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uri))
} catch (e: Exception) {
    null
}
