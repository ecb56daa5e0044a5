package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

/** The values the reply's links are built with; the finder reads none of them. */
@Keep
class UrlParams
