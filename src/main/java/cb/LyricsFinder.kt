package cb

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Looks a song's lyrics up by its title at the lyrics host, whose base URL is the system property
 * lyrics.host (GET /lyrics?title=...). It answers on the calling thread: the lyrics, or null when
 * the host has none or cannot be reached.
 */
class LyricsFinder {
    /**
     * Blocks on the network, so it must be called off the main thread.
     */
    fun find(title: String): String? {
        val host = System.getProperty(HOST_PROPERTY) ?: return null
        val url = "$host/lyrics".toHttpUrl().newBuilder().addQueryParameter("title", title).build()
        return try {
            // use closes the response on every path; a failing status or a missing body gives
            // null.
            client.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body?.string() else null }
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        const val HOST_PROPERTY = "lyrics.host"
        private val client = OkHttpClient()
    }
}
