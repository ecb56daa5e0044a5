package core

/** A screen told when MainActivity has bound the music service. */
interface ServiceConnectionListener {
    /**
     * Called once MainActivity has bound the service; calls that need the service can start here.
     */
    fun onServiceConnected()
}
