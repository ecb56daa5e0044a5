/*
 * Fetches one video's snippet from the YouTube Data API videos endpoint and returns it as a
 * FetchResult. A single Ktor OkHttp client with 30-second limits serves every call.
 * getVideoDetails requests on the IO dispatcher, decodes a VideoListResponse and wraps its first
 * item in FetchSuccess, or returns FetchFailure.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.network

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.YouTubeVideoInfo
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Url
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import result.FetchFailure
import result.FetchResult
import result.FetchSuccess
import youtube.VideoListResponse

class YouTubeApiHandler {

    private val client = HttpClient(OkHttp) {
        install(HttpTimeout) {
            requestTimeoutMillis = 30_000
            connectTimeoutMillis = 30_000
            socketTimeoutMillis = 30_000
        }
        install(ContentNegotiation) {
            json()
        }
    }

    suspend fun getVideoDetails(videoId: String): FetchResult {
        return withContext(Dispatchers.IO) {
            // Errors from the request or from decoding are not caught here and reach the caller.
            val response: HttpResponse =
                client.get(Url("https://www.googleapis.com/youtube/v3/videos?id=${videoId}&part=snippet&key=YOUR_API_KEY"))
            val json = response.bodyAsText()
            // Unknown keys are ignored, so the body may carry fields VideoListResponse lacks; an
            // empty items list gives null here and so FetchFailure.
            val videoInfo = Json{ignoreUnknownKeys = true}.decodeFromString(VideoListResponse.serializer(), json).items.firstOrNull()
            videoInfo?.let { item ->
                val thumbnail = item.snippet.thumbnails["standard"]?.url ?: ""
                val channel = item.snippet.channelTitle
                val title = item.snippet.title
                val details = YouTubeVideoInfo(videoId, title, thumbnail, channel)
                FetchSuccess(details)
            } ?: FetchFailure()
        }
    }
}
