package util

/** Copies of the lists the screens hand to their adapters. */
object CollectionUtils {
    fun <T> copyList(list: List<T>) = ArrayList(list)
    fun <T> copyOf(list: List<T>) = copyList(list)
    fun <T> prepareList(list: List<T>) = copyList(list)

    /** A shuffled copy. */
    fun <T> shuffled(list: List<T>) = copyList(list).apply { shuffle() }
}
