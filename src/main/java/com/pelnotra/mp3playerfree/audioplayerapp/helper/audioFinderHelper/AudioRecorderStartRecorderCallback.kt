/*
 * Reacts to a permission result. When permission is granted, it starts a loop on the recorder's
 * scope that reads audio samples, converts them and sends them for recognition every two seconds.
 * The loop stops once a match is flagged or recording stops. After a match it switches to the main
 * thread, vibrates, logs an event, fills in the fragment's views, then cancels the timer and the
 * scope. AudioRecorderWriteAudioDataCallback sets the isFound and finalResponse values that this
 * loop reads.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.helper.audioFinderHelper

import android.os.Build
import android.util.Log
import audio.AudioDataConverter
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder.ui.AudioFinderFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import im.hide
import im.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pc.AnalyticsLogger
import vibration.Vibrations

internal class AudioRecorderStartRecorderCallback(
	private val audioRecorder: AudioRecorder,
) : Function1<Any?, Unit> {
	public override fun invoke(it: Any?) {
		// The argument must be a Boolean, or the cast throws; a false value does nothing.
		val isPermissionGranted = it as Boolean
		if (isPermissionGranted) {
			audioRecorder.scope.launch {
				// The found flag read at the loop check decides whether results are shown
				var found: Boolean
				do {
					found = audioRecorder.isFound
					// The loop continues only while there is no match and recording is active.
					val isLooping = !found && audioRecorder.isRecording
					if (!isLooping) break

					Log.d("checkLoop", "startRecorder: writeAudioData")
					val dataSize = audioRecorder.bufferSize.toInt()
					val data = ShortArray(dataSize)
					// The number of samples returned by read is ignored, so the whole buffer is
					// always converted.
					audioRecorder.recorder.read(data, 0, dataSize)
					// isFound is checked again under the recorder's lock, so no new recognition
					// request starts once a match is stored.
					synchronized(audioRecorder) {
						AudioDataConverter()
							.convert(data)
							.apply { if (!audioRecorder.isFound) audioRecorder.viewModel.recognizeSong(this, AudioRecorderWriteAudioDataCallback(audioRecorder)) }
					}
					// Waits two seconds between reads; this suspension point also lets scope
					// cancellation end the loop.
					delay(2000)
				} while (true)

				// If the loop ended because recording stopped without a match, nothing further
				// happens here.
				if (found) withContext(Dispatchers.Main) {
					Log.d("checkLoop", "startRecorder: onResultFound")
					// API 26 and later use a VibrationEffect; older versions use the 400 ms
					// duration call.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) audioRecorder.vibrator
						?.vibrate(Vibrations.vibrationEffect())
					else audioRecorder.vibrator
						?.vibrate(400)
					val response = audioRecorder.finalResponse
					val fragment = audioRecorder.fragment as AudioFinderFragment
					val analytics: FirebaseAnalytics? = AnalyticsHolder.analytics
					AnalyticsLogger.logEvent(
						"audio finder results found successfully"
					)

					fragment.apply {

						// Skips only the view updates when the fragment is hidden or detached; the
						// timer and scope are still cancelled below.
						if (!isVisible || isDetached) return@apply

						val binding = this.binding!!
						viewModel.query = response.data?.track?.title
						viewModel.lastQuery = response.data?.track?.subtitle
						binding.title.text = viewModel.query
						binding.subtitle.text = viewModel.lastQuery

						Glide.with(requireActivity())
							.load(response.data?.track?.images?.coverart)
							.placeholder(R.drawable.song_placeholder)
							.into(binding.coverArt)

						this.audioFinderHelper?.stop()
						isSearching = false

						binding.dataGroup.show()
						binding.initViewsGroup.hide()
						binding.listeningDataGroup.hide()
						binding.audioFinderAnimation.hide()
					}

					audioRecorder.countDownTimer
						?.cancel()
					// Cancels the whole scope, which ends this coroutine and any others launched
					// in it.
					audioRecorder.scope.coroutineContext.cancel()
				}
			}
		}
	}
}
