/*
 * Function object that returns the integer 0 on every call.
 */
package cz.dorvezo.libsoftphone.impl

private object ZeroSupplier : () -> Any? {
    override fun invoke() = 0
}
