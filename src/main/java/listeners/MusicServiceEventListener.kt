package listeners

/** A screen's hold on the music service's events: its connection, the queue and what RefreshListener follows. */
interface MusicServiceEventListener : RefreshListener {
    /**
     * Implementers must provide these three as well as what RefreshListener requires.
     */
    fun onServiceConnected()
    fun onServiceDisconnected()
    fun onQueueChanged()
}
