/*
 * Binds the video player's control overlay: a top toolbar with title and tool buttons, brightness
 * and volume indicators, the playback row, lock and unlock buttons, a speed slider and a seek row.
 * Its constructor is public, unlike the other bindings', because FragmentVideoPlayerBinding builds
 * it from the included layout's root. All lookups run in the constructor.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.slider.Slider
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The video player's controls (R.layout.video_player_controls, included as customControlsLayout). */
class VideoPlayerControlsBinding(val root: View) {
    /**
     * toolbar, backArrowBtn and videoTitleTv form the top bar, and toolsScrollView holds the tool
     * buttons that follow.
     */
    val toolbar: View = root.findViewById(R.id.toolbar)
    val backArrowBtn: View = root.findViewById(R.id.backArrowBtn)
    val videoTitleTv: TextView = root.findViewById(R.id.videoTitleTv)
    val toolsScrollView: View = root.findViewById(R.id.toolsScrollView)
    val rotateBtn: View = root.findViewById(R.id.rotateBtn)
    val nightModeBtn: View = root.findViewById(R.id.nightModeBtn)
    val muteBtn: View = root.findViewById(R.id.muteBtn)
    val speedBtn: View = root.findViewById(R.id.speedBtn)
    val brightnessBtn: View = root.findViewById(R.id.brightnessBtn)
    val volumeBtn: View = root.findViewById(R.id.volumeBtn)
    val lockBtn: View = root.findViewById(R.id.lockBtn)
    /**
     * aspectRatioBtn and playPauseBtn are typed as ImageView, unlike the other buttons, so callers
     * can change their image without a cast.
     */
    val aspectRatioBtn: ImageView = root.findViewById(R.id.aspectRatioBtn)
    val brightnessProgressContainer: View = root.findViewById(R.id.brightnessProgressContainer)
    /**
     * Brightness and volume each have two widgets: an integer ProgressBar in one container and a
     * float Slider in a second, main container. Callers keep both in step.
     */
    val brightnessProgressBar: ProgressBar = root.findViewById(R.id.brightnessProgressBar)
    val volumeProgressContainer: View = root.findViewById(R.id.volumeProgressContainer)
    val volumeProgressBar: ProgressBar = root.findViewById(R.id.volumeProgressBar)
    val playerControlsLayout: View = root.findViewById(R.id.playerControlsLayout)
    val skipPreviousBtn: View = root.findViewById(R.id.skipPreviousBtn)
    val rewindBtn: View = root.findViewById(R.id.rewindBtn)
    val playPauseBtn: ImageView = root.findViewById(R.id.playPauseBtn)
    val forwardBtn: View = root.findViewById(R.id.forwardBtn)
    val skipNextBtn: View = root.findViewById(R.id.skipNextBtn)
    /**
     * A separate view from lockBtn, so locking and unlocking can be shown and hidden
     * independently.
     */
    val unLockBtn: View = root.findViewById(R.id.unLockBtn)
    val speedContainer: View = root.findViewById(R.id.speedContainer)
    /**
     * A Material Slider, so speed is a float value whose range and step come from the layout.
     */
    val speedSlider: Slider = root.findViewById(R.id.speedSlider)
    val brightnessProgressMainContainer: View = root.findViewById(R.id.brightnessProgressMainContainer)
    val brightnessMainProgressBar: Slider = root.findViewById(R.id.brightnessMainProgressBar)
    val volumeProgressMainContainer: View = root.findViewById(R.id.volumeProgressMainContainer)
    val volumeMainProgressBar: Slider = root.findViewById(R.id.volumeMainProgressBar)
    val seekContainer: View = root.findViewById(R.id.seekContainer)
    val currentVideoPositionTv: TextView = root.findViewById(R.id.currentVideoPositionTv)
    /**
     * The SeekBar works in integer progress; currentVideoPositionTv and totalVideoPositionTv
     * beside it show times as text.
     */
    val videoSeekbar: SeekBar = root.findViewById(R.id.videoSeekbar)
    val totalVideoPositionTv: TextView = root.findViewById(R.id.totalVideoPositionTv)
}
