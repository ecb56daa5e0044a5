package uc

/** The state of a look-up of an artist's biography. */
sealed class FetchResult

/**
 * Idle before any look-up is asked for; Loading while it runs.
 */
object Idle : FetchResult()

object Loading : FetchResult()

class Success(val data: String) : FetchResult()

class Failure(val error: String) : FetchResult()
