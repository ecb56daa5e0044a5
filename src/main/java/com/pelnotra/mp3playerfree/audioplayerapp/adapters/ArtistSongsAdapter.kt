package com.pelnotra.mp3playerfree.audioplayerapp.adapters

/** An artist's songs, in the rows of an album's songs. */
typealias ArtistSongsAdapter = AlbumSongsAdapter
