/*
 * Drives one microphone search. startRecorder checks RECORD_AUDIO; if it is granted, it opens and
 * starts an AudioRecord, sets isRecording and arms a single 20-second timer. In every case it then
 * passes the grant result to AudioRecorderStartRecorderCallback. When the timer ends,
 * onNothingFound stops recording and switches the fragment to its "can't find" views. stop is
 * guarded by isRecording, so repeated calls are harmless. The volatile flags are shared between
 * the IO scope and the thread that calls stop.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.helper.audioFinderHelper

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Vibrator
import androidx.core.content.ContextCompat
import audio.AudioDataConverter
import com.pelnotra.mp3playerfree.audioplayerapp.data.model.AudioMatcherResponse
import com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder.AudioFinderViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder.ui.AudioFinderFragment
import im.hide
import im.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import tc.AudioFinderContract

/**
 * Records the microphone (16-bit mono at AudioDataConverter.SAMPLE_RATE) and hands each buffer
 * of bufferSize samples, as a signature, to the view model's recognition request
 * (AudioRecorderStartRecorderCallback) until a reply matches, stop() is called or
 * countDownTimer runs out; then the screen shows that nothing was found.
 */
class AudioRecorder(
    val activity: Activity,
    val fragment: AudioFinderContract,
    val viewModel: AudioFinderViewModel,
) {
    val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Both flags are volatile, so a write on one thread, such as stop() on the main thread, is
     * seen by a loop on an IO thread.
     */
    @Volatile var isFound = false
    @Volatile var isRecording = false
    /**
     * In samples, not bytes: four seconds of mono audio, e.g. 64,000 at 16,000 samples per second.
     */
    val bufferSize = AudioDataConverter.SAMPLE_RATE * RECORD_SECONDS
    /**
     * Assigned only when permission is granted; stop() reads it only once isRecording is true, so
     * it never touches an unassigned recorder.
     */
    lateinit var recorder: AudioRecord
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var finalResponse: AudioMatcherResponse
    /**
     * The nullable cast allows a device without a vibrator service.
     */
    val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    var countDownTimer: CountDownTimer? = null

    /** Starts recording when the microphone is allowed; the callback gets whether it is. */
    @SuppressLint("MissingPermission")
    fun startRecorder() {
        val isPermissionGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        if (isPermissionGranted) {
            // The buffer is given in bytes, so bufferSize is doubled for 16-bit samples: 64,000
            // samples become 128,000 bytes.
            recorder = AudioRecord(MediaRecorder.AudioSource.MIC, AudioDataConverter.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2)
            recorder.startRecording()
            // Set only after startRecording succeeds, so a throw from it leaves stop() a no-op.
            isRecording = true
            // Total and interval are equal, so onTick has no work and only onFinish matters.
            // CountDownTimer posts its callbacks to the creating thread's Looper, so startRecorder
            // needs a Looper thread such as the main thread.
            countDownTimer = object : CountDownTimer(SEARCH_MILLIS, SEARCH_MILLIS) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() = onNothingFound()
            }.start()
        }
        // Runs even when permission is refused, with false; in that case nothing is recording and
        // no timer is set.
        AudioRecorderStartRecorderCallback(this).invoke(isPermissionGranted)
    }

    private fun onNothingFound() {
        stop()
        (fragment as AudioFinderFragment).apply {
            // Reset before the visibility check, so the flag is cleared even when the views are
            // not updated.
            isSearching = false
            // This return leaves onNothingFound, not just apply, so views change only while the
            // fragment is visible and attached.
            if (!isVisible || isDetached) return
            binding!!.listeningDataGroup.hide()
            binding!!.audioFinderAnimation.hide()
            binding!!.cantFindGroup.show()
        }
    }

    fun stop() {
        // Makes a second call, or a call before any start, a no-op.
        if (!isRecording) return
        isRecording = false
        // Harmless when stop() is reached from the timer's own onFinish.
        countDownTimer?.cancel()
        recorder.stop()
        // After release the recorder cannot be reused; the next startRecorder creates a new one.
        recorder.release()
    }

    companion object {
        const val RECORD_SECONDS = 4
        /**
         * Twenty seconds is five times RECORD_SECONDS.
         */
        const val SEARCH_MILLIS = 20_000L
    }
}
