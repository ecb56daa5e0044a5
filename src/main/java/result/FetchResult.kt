package result

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.YouTubeVideoInfo

/** The outcome of a YouTube video look-up: its details, or a failure. */
sealed class FetchResult

class FetchSuccess(val details: YouTubeVideoInfo) : FetchResult()

/**
 * A failure carries no cause; callers only learn that the look-up failed.
 */
class FetchFailure : FetchResult()
