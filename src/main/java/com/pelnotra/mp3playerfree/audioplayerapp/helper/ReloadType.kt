/*
 * Seven reload kinds, one for each data set, such as songs or favorites.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.helper

enum class ReloadType {
    Songs, Albums, Artists, Playlists, HomeData, Favorites, RecentSongs
}
