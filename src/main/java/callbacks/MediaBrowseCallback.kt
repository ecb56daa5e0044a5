/*
 * Turns each media item of a loaded subscription into a SongModel and posts the list, wrapped as a
 * success, to the view model's mediaItems.
 */
package callbacks

import android.support.v4.media.MediaBrowserCompat
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel
import model.SongModel
import util.Resource

/**
 * Hands the service's song list, as loaded under "root_id", to the view model.
 */
class MediaBrowseCallback(private val viewModel: MainViewModel) : MediaBrowserCompat.SubscriptionCallback() {
    override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
        super.onChildrenLoaded(parentId, children)
        val items = children.map {
            // Every model gets id 0, and a missing mediaId becomes empty text.
            SongModel(0, it.mediaId ?: "", it.description.title.toString(), it.description.mediaUri.toString(),
                it.description.subtitle.toString())
        }
        // postValue allows this callback to run off the main thread. Observers receive the list
        // later on the main thread, and only the newest of several quick posts.
        viewModel.mediaItems.postValue(Resource.success(items))
    }
}
