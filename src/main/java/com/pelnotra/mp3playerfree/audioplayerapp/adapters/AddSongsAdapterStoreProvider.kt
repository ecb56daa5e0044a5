/*
 * Hands out the activity's view-model store when invoked, reading it from the owner at call time
 * rather than at construction.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AddSongsAdapterStoreProvider(private val owner: ComponentActivity): Function0<ViewModelStore>{
    override operator fun invoke() = owner.viewModelStore
}
