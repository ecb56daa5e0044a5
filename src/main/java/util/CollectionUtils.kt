package util

/** Copies of the lists the screens hand to their adapters. */
object CollectionUtils {
    fun <T> copyList(list: List<T>) = ArrayList(list)
}
