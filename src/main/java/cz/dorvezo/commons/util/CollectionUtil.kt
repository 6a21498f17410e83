package cz.dorvezo.commons.util

object CollectionUtil {
    /** Whether [array] holds an element equal to [element]; a null array holds nothing. */
    @JvmStatic
    fun <T> contains(array: Array<out T>?, element: T): Boolean = array?.contains(element) ?: false
}
