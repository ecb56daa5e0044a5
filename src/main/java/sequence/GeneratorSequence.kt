package sequence

/**
 * A sequence that returns values through calls to the specified function [nextFunction].
 */
internal class GeneratorSequence<T : Any>(private val seedFunction: () -> T?, private val nextFunction: (T) -> T?) : Sequence<T> {
    /**
     * Every iterator() call starts again from seedFunction, so the sequence can be traversed more
     * than once, re-running the seed each time.
     */
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var nextItem: T? = null
        var nextState: Int = -2 // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue

        private fun calcNext() {
            // seedFunction runs only in the initial state; afterwards the previous item feeds
            // nextFunction. A null result ends the sequence.
            nextItem = if (nextState == -2) seedFunction.invoke() else nextFunction.invoke(nextItem!!)
            nextState = if (nextItem == null) 0 else 1
        }

        override fun next(): T {
            if (nextState < 0)
                calcNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as T
            // Do not clean nextItem (to avoid keeping reference on yielded instance) -- need to keep state for getting next value
            // We do not corrupt state here: if we in "continue" state we will calc next item on next call anyway.
            nextState = -1
            return result
        }

        // Repeated hasNext calls do not advance, because the state stays 1 until next() consumes
        // the item.
        override fun hasNext(): Boolean {
            if (nextState < 0)
                calcNext()
            return nextState == 1
        }
    }
}
