/*
 * Wraps a suspending block so it can be run as a suspend call object.
 */
package cz.dorvezo.libsoftphone.impl

class BlockRunnerCoroutine(private val block: suspend () -> Unit) {
    suspend operator fun invoke() {
        block()
    }
}
