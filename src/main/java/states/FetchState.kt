package states

/** The state of a look-up of an album's details. */
sealed class FetchState {
    object Idle : FetchState()
    object Loading : FetchState()
    /**
     * The only state that carries data; Idle and Loading are single shared objects.
     */
    class Error(val message: String) : FetchState()
}
