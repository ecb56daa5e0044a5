/*
 * Waits 100 ms, then sets the shared tab selection to 3 on the main thread.
 */
package app.ui.handlers

import state.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun albumDelayedCoroutine() {
    delay(100)
    withContext(Dispatchers.Main) {
        AppState.tabSelection.value = 3
    }
}
