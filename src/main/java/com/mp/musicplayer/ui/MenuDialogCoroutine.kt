/*
 * Opens the playlist bottom sheet for a song from a suspending call. It creates the shared Room
 * database on first use and reads all rows through the music DAO. Then, on the main thread, it
 * builds the new sheet and starts loading playlists on an IO coroutine before swapping sheets.
 */
package com.mp.musicplayer.ui

import androidx.room.Room
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mp.musicplayer.room.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.R
import ads.core.BottomSheetBinding
import app.dialogs.ExitOrRefreshClickListener
import app.dialogs.LoadAllPlaylists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SongModel

/**
 * Runs a database call, then replaces the given sheet with the playlist sheet.
 */
suspend fun MenuDialogCoroutine(
    adapterContext: MainActivity,
    mediaItem: SongModel,
    sheetDialog: BottomSheetDialog,
) {
    if (MusicDatabase.instance == null) {
        // fallbackToDestructiveMigration drops and recreates the tables when a schema version
        // change has no migration.
        MusicDatabase.instance = Room.databaseBuilder(
            adapterContext.applicationContext,
            MusicDatabase::class.java, "Musicdatabase"
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    // Runs on the caller's dispatcher; Room rejects main-thread queries unless allowed, so callers
    // must invoke this off the main thread.
    MusicDatabase.instance!!.musicDao().getAll()
    // Views are inflated and shown here, which requires the main thread.
    withContext(Dispatchers.Main) {

        val bottomSheetDialog = BottomSheetDialog(adapterContext, R.style.SheetDialog)
        val binding = BottomSheetBinding.inflate(adapterContext.layoutInflater)
        bottomSheetDialog.setContentView(binding.root)
        binding.optionLayout.setOnClickListener(
            ExitOrRefreshClickListener(
                adapterContext,
                1
            )
        )
        // Not awaited, so the sheet is shown while playlists are still loading.
        CoroutineScope(Dispatchers.IO).launch(
            block = { LoadAllPlaylists(
                binding, adapterContext, bottomSheetDialog, mediaItem
            ).invoke() }
        )
        bottomSheetDialog.show()
        // The new sheet is shown before the old one is dismissed.
        sheetDialog.dismiss()
    }
}
