package com.pelnotra.mp3playerfree.audioplayerapp.helper.audioFinderHelper

import android.app.Activity
import com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder.AudioFinderViewModel
import tc.AudioFinderContract

/** One audio finder search: start() listens and asks the recognition host, stop() ends it. */
class AudioFinderHelper(activity: Activity, contract: AudioFinderContract, viewModel: AudioFinderViewModel) {
    private val audioRecorder = AudioRecorder(activity, contract, viewModel)

    /**
     * Each start builds a fresh AudioRecord and timer inside the one recorder this helper owns.
     */
    fun start() = audioRecorder.startRecorder()

    fun stop() = audioRecorder.stop()
}
