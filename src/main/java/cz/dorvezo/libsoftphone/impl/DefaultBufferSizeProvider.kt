package cz.dorvezo.libsoftphone.impl

/**
 * Supplies the default buffer size.
 */
internal object DefaultBufferSizeProvider : () -> Int {
    /**
     * Returns the constant 16 on every call.
     */
    override fun invoke(): Int = 16
}
