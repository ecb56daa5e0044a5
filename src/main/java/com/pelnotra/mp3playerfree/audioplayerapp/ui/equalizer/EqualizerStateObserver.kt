/*
 * Refreshes the equalizer bottom sheet's views, then its controls, each time an EqualizerState
 * arrives, without reading the state itself.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.equalizer

import models.EqualizerState

class EqualizerStateObserver(private val fragment: com.pelnotra.mp3playerfree.audioplayerapp.ui.equalizer.EqualizerBottomSheetFragment) : Function1<EqualizerState, Unit> {
    override fun invoke(state: EqualizerState) {
        fragment.refreshViews()
        fragment.refreshControls()
    }
}
