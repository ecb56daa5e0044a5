package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

/** A page of the recognition reply about the song; the finder reads none of it. */
@Keep
class Section
