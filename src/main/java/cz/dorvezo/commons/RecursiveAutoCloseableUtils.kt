/*
 * Uses reflection to close every AutoCloseable reachable from an object's own fields, descending
 * into iterables, arrays, maps, pairs and triples.
 */
@file:JvmName("RecursiveAutoCloseableKt")

package cz.dorvezo.commons

fun Any.closeAutoCloseableMembers() {
    // declaredFields covers only this runtime class's own fields, not inherited ones, and
    // isAccessible lets private ones be read.
    for (field in this::class.java.declaredFields) {
        field.isAccessible = true
        closeAutoCloseable(field[this])
    }
}

fun <T> closeAutoCloseable(data: T) {
    when (data) {
        null -> {}
        is AutoCloseable -> {
            data.close()
        }
        is Iterable<*> -> {
            data.forEach { closeAutoCloseable(it) }
        }
        is Array<*> -> {
            data.forEach { closeAutoCloseable(it) }
        }
        is Map<*, *> -> {
            data.forEach {
                closeAutoCloseable(it.key)
                closeAutoCloseable(it.value)
            }
        }
        is Pair<*, *> -> {
            closeAutoCloseable(data.first)
            closeAutoCloseable(data.second)
        }
        is Triple<*, *, *> -> {
            closeAutoCloseable(data.first)
            closeAutoCloseable(data.second)
            closeAutoCloseable(data.third)
        }
    }
}
