/*
 * Tests whether a pair's second component, cast to a Collection, has elements; a non-Collection
 * makes the cast throw.
 */
package cz.dorvezo.libsoftphone.impl

internal class NonEmptyCheckLambda {
  fun invoke(value: KeyValuePair<*, *>): Boolean {
    return (value.second as Collection<*>).isNotEmpty()
  }
}
