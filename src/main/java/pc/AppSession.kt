package pc

/**
 * The app session's exit step: a Back press that arms the exit flag is counted as one exit
 * attempt.
 */
class AppSession private constructor() {
    var exitAttempts = 0
        private set

    fun handleBackPress() {
        // Counted before logging, so the first press logs exit_back_press_1.
        exitAttempts++
        AnalyticsLogger.logEvent("exit_back_press_$exitAttempts")
    }

    /**
     * Both names count an exit attempt, just as a Back press does.
     */
    fun clearSession() = handleBackPress()
    fun handleExitPress() = handleBackPress()

    companion object {
        // One session per process, kept only in memory, so the count starts again at 0 with a new
        // process.
        private val session = AppSession()
        fun getInstance() = session
    }
}
