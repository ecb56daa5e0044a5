package com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder

import android.util.Log
import androidx.lifecycle.ViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.data.model.AudioMatcherResponse
import com.pelnotra.mp3playerfree.audioplayerapp.helper.audioFinderHelper.communication.JsonBody
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * The audio finder's state, shared by its two screens: the song found (its title and artist line)
 * and the recognition requests. The recognition host's base URL is the system property
 * recognition.host; each signature is posted as JSON to its /recognize.
 */
class AudioFinderViewModel : ViewModel() {
    /**
     * query and lastQuery are aliases of these two fields: writing query sets songName, writing
     * lastQuery sets artistName. A null field prints as the word null in searchQuery, e.g. "Intro
     * null".
     */
    var songName: String? = null
    var artistName: String? = null

    /** The found song's title and artist line, as the recorder stores them. */
    var query by ::songName
    var lastQuery by ::artistName

    /** What the search page looks for: the song and its artist. */
    val searchQuery get() = "$songName $artistName"

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val client = OkHttpClient()

    /**
     * Sends one signature; onResponse gets the host's reply as an AudioMatcherResponse. A request
     * that fails, or a reply that cannot be read or has no match, is only logged: the recorder
     * keeps listening.
     */
    fun recognizeSong(body: JsonBody, onResponse: (Any) -> Unit) {
        // With no host set, no request is made and onResponse is never called.
        val host = System.getProperty(HOST_PROPERTY) ?: return run { Log.d(TAG, "no recognition host set") }
        val json = moshi.adapter(JsonBody::class.java).toJson(body)
        val request = Request.Builder().url("$host/recognize").post(json.toRequestBody("application/json".toMediaType())).build()
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, so onResponse
        // must move any UI work to the main thread itself.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d(TAG, "recognizeSong: $e")
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // use closes the body even when parsing throws. A reply of JSON null makes
                    // reply!! throw. That, malformed JSON and any exception thrown by onResponse
                    // itself all end up in the log below.
                    val reply = response.use { moshi.adapter(AudioMatcherResponse::class.java).fromJson(it.body!!.string()) }
                    onResponse(reply!!)
                } catch (e: Exception) {
                    Log.d(TAG, "recognizeSong: $e")
                }
            }
        })
    }

    companion object {
        const val HOST_PROPERTY = "recognition.host"
        private const val TAG = "AudioFinder"
    }
}
