package youtube

import kotlinx.serialization.Serializable

/** The YouTube Data API's videos list reply, as far as the video's snippet. */
@Serializable
class VideoListResponse(val items: List<VideoItem> = emptyList())

/**
 * Every item must carry a snippet.
 */
@Serializable
class VideoItem(val snippet: VideoSnippet)

/**
 * A missing thumbnails map parses as empty; title and channelTitle are required.
 */
@Serializable
class VideoSnippet(val title: String, val channelTitle: String, val thumbnails: Map<String, VideoThumbnail> = emptyMap())

@Serializable
class VideoThumbnail(val url: String)
