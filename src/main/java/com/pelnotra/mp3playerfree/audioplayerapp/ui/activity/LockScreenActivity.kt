package com.pelnotra.mp3playerfree.audioplayerapp.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * The lock-screen player (other settings' switch): shown over the lock screen when the screen
 * goes off while a song plays; LockScreenFragment follows the music service's events through it.
 */
class LockScreenActivity : AppCompatActivity() {
    private val musicEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            // A copy is walked, so a listener may unregister itself while it handles the event.
            listeners.toList().forEach { MainActivity.dispatchMusicEvent(it, action) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so fragments restored during it already find the activity.
        instance = this
        super.onCreate(savedInstanceState)
        setShowWhenLocked(true)
        setContentView(R.layout.activity_lock_screen)
        MainActivity.registerMusicEventReceiver(this, musicEventReceiver)
    }

    override fun onDestroy() {
        unregisterReceiver(musicEventReceiver)
        // A newer lock screen may already be in instance; only this one is cleared.
        if (instance === this) instance = null
        super.onDestroy()
    }

    fun register(listener: Any) {
        // No duplicates, so a screen gets each event once.
        if (listener !in listeners) listeners.add(listener)
    }

    fun unregister(listener: Any) = listeners.remove(listener)

    companion object {
        // The listeners live in the companion, so screens stay registered when a new lock screen
        // replaces the old one.
        var instance: LockScreenActivity? = null

        /** The screens following the music service here (kept across instances). */
        private val listeners = mutableListOf<Any>()
    }
}
