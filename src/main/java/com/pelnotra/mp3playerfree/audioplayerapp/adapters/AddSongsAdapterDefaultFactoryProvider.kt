/*
 * Returns the owning activity's default view-model factory on each call, so the factory is read
 * from the activity when invoked.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import androidx.activity.ComponentActivity

class AddSongsAdapterDefaultFactoryProvider(private val owner: ComponentActivity): Function0<androidx.lifecycle.ViewModelProvider.Factory>{
    override operator fun invoke() = owner.defaultViewModelProviderFactory
}
