package imageloading

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import kc.GlideRequests

/** Glide's generated entry point of the app's module: the activity's GlideRequests. */
object GlideManager {
    /**
     * This cast holds only when Glide's request managers are GlideRequests; otherwise it throws
     * ClassCastException.
     */
    fun with(activity: FragmentActivity) = Glide.with(activity) as GlideRequests
}
