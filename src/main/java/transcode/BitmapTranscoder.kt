package transcode

import android.graphics.Bitmap
import bitmap.BitmapResult
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

/** An R8-merged transcoder of MusicGlideModule; case 1 wraps a decoded Bitmap as a BitmapResult. */
@Suppress("UNUSED_PARAMETER")
class BitmapTranscoder(case: Int) : ResourceTranscoder<Bitmap, BitmapResult> {
    /**
     * The case argument is never read; every instance wraps the decoded bitmap the same way.
     */
    override fun transcode(toTranscode: Resource<Bitmap>, options: Options): Resource<BitmapResult> =
        SimpleResource(BitmapResult(toTranscode.get()))
}
