/*
 * Six filter choices: five content kinds and NO_FILTER.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.helper

enum class Filter {
    SONGS, ARTISTS, ALBUMS, ALBUM_ARTISTS, PLAYLISTS,
    NO_FILTER
}
