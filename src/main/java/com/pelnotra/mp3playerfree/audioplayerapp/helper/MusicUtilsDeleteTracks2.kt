/*
 * Removes the given tracks from the player queue, then runs the completion callback.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.helper

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song as Track
import pc.PlayerManager

internal class MusicUtilsDeleteTracks2(
	private val tracks: List<Track>,
	private val onDone: () -> Unit,
) {
	public operator fun invoke() {
		PlayerManager.removeSongsFromQueue(tracks)
		// Runs only if the removal returns without throwing.
		onDone()
	}
}
