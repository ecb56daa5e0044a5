/*
 * Supplies a coroutine dispatcher backed by a fixed pool of four threads.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.glide.playlistPreview

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

internal object GlideDispatcherFactory : Function0<CoroutineDispatcher> {
	/**
	 * Every call builds a new four-thread pool instead of sharing one.
	 */
	override fun invoke(): CoroutineDispatcher {
		val threadPool = Executors.newFixedThreadPool(4)
		return threadPool.asCoroutineDispatcher()
	}
}
