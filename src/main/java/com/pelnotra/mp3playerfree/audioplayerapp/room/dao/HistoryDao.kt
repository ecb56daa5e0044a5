package com.pelnotra.mp3playerfree.audioplayerapp.room.dao

import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.HistoryEntity

/** The songs played, one row a song; blocking calls, made off the main thread. */
interface HistoryDao {
    /** A replayed song's row is replaced, so it carries its latest time_played. */
    fun insertSongInHistory(historyEntity: HistoryEntity)

    /** The played songs, the latest first. */
    fun historySongs(): List<HistoryEntity>
}
