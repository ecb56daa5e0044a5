/*
 * Supplies the owning activity's default view-model creation extras, reading them each time it is
 * invoked as a zero-argument function.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class AddSongsAdapterCreationExtrasProvider(private val owner: ComponentActivity): Function0<CreationExtras> {
    override operator fun invoke() = owner.defaultViewModelCreationExtras
}
