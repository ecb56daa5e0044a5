/*
 * Builds a playlist preview bitmap for Glide from the playlist's songs in shuffled order,
 * reporting success or failure to the fetcher's callback.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.glide.playlistPreview

import android.graphics.Bitmap
import com.bumptech.glide.load.data.DataFetcher
import util.CollectionUtils
import helpers.LifecycleScopeHelper

internal class PlaylistPreviewFetcherLoadData1(
	private val fetcher: PlaylistPreviewFetcher,
	private val callback: DataFetcher.DataCallback<in Bitmap>,
) {
	public operator fun invoke() {
		try {
			val context = fetcher.context
			// toMutableList gives a separate list, so shuffling does not reorder the playlist's
			// own songs.
			val songs =
				CollectionUtils.copyOf(fetcher.model.playlist.songs).toMutableList()
			songs.shuffle()
			callback.onDataReady(LifecycleScopeHelper.buildCover(context, songs))
		} catch (ex: Exception) {
			callback.onLoadFailed(ex)
		}
	}
}
