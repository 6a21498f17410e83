/*
 * Typed lookup that returns the service of a class bounded by T.
 */
package cz.dorvezo.ali.sm

/**
 * Finds the running service of a class among services of type [T].
 */
interface ServiceResolver<T> {
  fun <S : T> getService(serviceClass: Class<S>): S
}
