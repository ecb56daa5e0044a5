package util

/**
 * The state of a load: still running, finished with data, or failed.
 */
enum class Status {
    SUCCESS,
    ERROR,
    /**
     * A Resource built with loading may still carry data.
     */
    LOADING
}
