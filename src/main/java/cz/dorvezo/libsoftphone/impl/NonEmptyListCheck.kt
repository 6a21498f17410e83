/*
 * Reports whether a list has at least one element, as a suspend call object.
 */
package cz.dorvezo.libsoftphone.impl

class NonEmptyListCheck {
    suspend operator fun invoke(value: List<*>): Boolean {
        return !value.isEmpty()
    }
}
