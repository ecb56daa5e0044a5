package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import androidx.constraintlayout.utils.widget.ImageFilterView
import com.bumptech.glide.Glide
import common.ThemeViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the Glide request on the calling context and switches to the main thread only to attach
 * it to the view.
 */
internal suspend fun loadThemesResource(adapter: AppThemesAdapter, resource: Any?, holder: ThemeViewHolder) {
    val request = Glide.with(adapter.context).load(resource)
    // The image view may only be touched on the main thread
    withContext(Dispatchers.Main) {
        // The cast requires ivTheme to be an ImageFilterView.
        request.into(holder.binding.ivTheme)
    }
}
