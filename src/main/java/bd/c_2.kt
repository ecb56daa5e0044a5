/*
 * Copies a collection's elements into an object array, coping with a collection whose size changes
 * while it is being iterated. Function a always returns a fresh array trimmed to the elements
 * actually read, or the shared empty array when nothing is read. Function b fills the caller's
 * array when it is large enough, and otherwise allocates one with the same component type. Both
 * trust size only as a first guess and grow by about half whenever the iterator yields more.
 */
@file:JvmName("c_2")

package bd

import java.util.Arrays

/**
 * Shared zero-length result, so an empty collection costs no allocation in a.
 */
@JvmField
val a: Array<Any?> = arrayOfNulls<Any?>(0)

fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var index = 0
            while (true) {
                val next = index + 1
                result[index] = iterator.next()
                // The array is full; stop only if the iterator is also exhausted, otherwise grow
                // and keep copying.
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // More elements than the collection reported: grow by about half
                    var newSize = (next * 3 + 1) ushr 1
                    // With next = 4 the new size is (13 ushr 1) = 6. If next * 3 + 1 overflows,
                    // newSize is no larger than next, so it is capped at 2147483645, and at that
                    // cap OutOfMemoryError is thrown.
                    if (newSize <= next) {
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than the collection reported
                    return Arrays.copyOf(result, next)
                }
                index = next
            }
        }
    }
    return a
}

fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    var index = 0
    // For an empty collection the caller's array is returned with slot 0 nulled as a terminator,
    // if it has one.
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // The caller's array is reused when it can hold size elements; otherwise reflection
            // keeps its runtime component type, so a String[] stays a String[].
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                val next = index + 1
                result[index] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // More elements than the collection reported: grow by about half
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Slot next always exists here because next < result.size, so one null marks
                    // the end inside the caller's array.
                    if (result === array) {
                        // Null-terminate the caller's array
                        array[next] = null
                        return array
                    }
                    return Arrays.copyOf(result, next)
                }
                index = next
            }
        }
        // A nonzero size with an empty iterator is treated like an empty collection.
        if (array.isNotEmpty()) {
            array[0] = null
        }
    }
    return array
}
