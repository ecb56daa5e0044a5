/*
 * Takes a recognition response and, when it has at least one match, stores it on the recorder and
 * sets isFound. The loop in AudioRecorderStartRecorderCallback polls isFound to stop and show
 * results.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.helper.audioFinderHelper

import com.pelnotra.mp3playerfree.audioplayerapp.data.model.AudioMatcherResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

internal class AudioRecorderWriteAudioDataCallback(
	private val audioRecorder: AudioRecorder,
) : Function1<Any, Unit> {
	public override fun invoke(responseData: Any) {
		val moshi = Moshi.Builder().apply { add(KotlinJsonAdapterFactory()) }.build()
		val jsonAdapter = moshi.adapter(AudioMatcherResponse::class.java)
		val response = (responseData as AudioMatcherResponse)

		// checkNotNull throws when data or matches is null; a response with zero matches leaves
		// the recorder unchanged.
		val isResponseMatches = checkNotNull(response.data?.matches?.size) > 0

		if (isResponseMatches) {
			audioRecorder.finalResponse = response
			audioRecorder.isFound = true
		}
	}
}
