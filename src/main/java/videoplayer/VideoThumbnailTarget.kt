package videoplayer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment

/** The video's frame that Glide loads: the video view shows it while it has no picture of its own. */
class VideoThumbnailTarget(private val fragment: VideoPlayerFragment, private val activity: Activity) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Does nothing once the view is gone. The activity's resources give the drawable the
        // screen's density.
        fragment.binding?.videoPlayerView?.defaultArtwork = BitmapDrawable(activity.resources, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
