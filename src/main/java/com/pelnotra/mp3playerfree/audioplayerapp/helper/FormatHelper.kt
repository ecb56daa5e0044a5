package com.pelnotra.mp3playerfree.audioplayerapp.helper

import android.provider.MediaStore

object FormatHelper {
    /** True for a missing name or the media store's "<unknown>". */
    fun isUnknown(name: String?) = name.isNullOrBlank() || name == MediaStore.UNKNOWN_STRING
}
