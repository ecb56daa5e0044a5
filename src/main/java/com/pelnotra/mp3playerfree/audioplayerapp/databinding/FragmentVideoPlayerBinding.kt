/*
 * Holds the video player screen: the media3 PlayerView, a touch layer, a DoubleTapOverlay, a
 * night-mode layer and the custom controls. The controls come as a nested
 * VideoPlayerControlsBinding built from the included layout's root.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.views.DoubleTapOverlay

/** The video player's binding (R.layout.fragment_video_player). */
class FragmentVideoPlayerBinding private constructor(val root: View) {
    /**
     * PlayerView comes from androidx.media3.ui; the binding attaches no player to it.
     */
    val videoPlayerView: PlayerView = root.findViewById(R.id.videoPlayerView)
    val touchView: View = root.findViewById(R.id.touchView)
    val doubleTapOverlay: DoubleTapOverlay = root.findViewById(R.id.doubleTapOverlay)
    val nightModeView: View = root.findViewById(R.id.nightModeView)
    /**
     * Built after the lookups above; the nested binding searches only inside
     * customControlsLayout's view, and fails at construction if that id is missing.
     */
    val customControlsLayout = VideoPlayerControlsBinding(root.findViewById(R.id.customControlsLayout))

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentVideoPlayerBinding(inflater.inflate(R.layout.fragment_video_player, parent, attachToParent))
    }
}
