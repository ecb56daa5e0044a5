package bitmap

import android.graphics.Bitmap

/** A decoded cover, as requests for BitmapResult receive it (BitmapTranscoder). */
class BitmapResult(val bitmap: Bitmap)
