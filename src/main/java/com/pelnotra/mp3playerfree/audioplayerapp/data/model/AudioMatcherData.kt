/*
 * Groups one audio match result: match and section lists, track, artists, location, genres, ISRC
 * and several URLs, all non-null, with a Long timestamp.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class AudioMatcherData(
    val matches: List<Match>,
    val location: Location,
    val timestamp: Long,
    val timezone: String,
    val track: Track,
    val sections: List<Section>,
    val url: String,
    val artists: List<Artist>,
    val isrc: String,
    val genres: Genres,
    val urlparams: UrlParams,
    val highlightsurls: HighlightsUrls,
    val relatedtracksurl: String,
    val albumadamid: String
)
