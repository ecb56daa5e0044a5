package com.pelnotra.mp3playerfree.audioplayerapp.helper

import android.app.Activity
import android.content.ContentUris
import android.media.RingtoneManager
import android.provider.MediaStore
import androidx.navigation.Navigation
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** The app's NavController: the activity's NavHost. */
fun Activity.findMainNavController() = Navigation.findNavController(this, R.id.fragmentContainerView)

/** The song becomes the phone's ringtone (needs the write-settings permission). */
fun Activity.setAsRingtone(song: Song) = RingtoneManager.setActualDefaultRingtoneUri(
    this, RingtoneManager.TYPE_RINGTONE, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id)
)
