/*
 * Opens the video player for a tapped video. It builds a bundle through BundleUtils.create that
 * holds the adapter's full video list and the tapped position. It then asks the hosting
 * AllVideosFragment to navigate to the player destination with that bundle.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.os.Parcelable
import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.AllVideosFragment
import common.BundleUtils
import kotlin.jvm.internal.Lambda

internal class VideoClick(private val adapter: AllVideosAdapter, private val position: Int) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        val videoList = adapter.videoList
        val fragment = adapter.host as AllVideosFragment
        AnalyticsHolder.firebaseAnalytics.apply {
            val bundle = BundleUtils.create("video_tab_video_clicked").apply {
                // The cast requires videoList to be an ArrayList of Parcelable items, so the full
                // list and the index travel together in one bundle.
                putParcelableArrayList("videoList", videoList as ArrayList<out Parcelable>)
                putInt("position", position)
            }
            // The bundle goes in the third argument, and the second argument is null.
            fragment.navigate(R.id.videoPlayerFragment, null, bundle)
        }
    }
}
