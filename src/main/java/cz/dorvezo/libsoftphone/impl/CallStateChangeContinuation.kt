package cz.dorvezo.libsoftphone.impl

internal class CallStateChangeContinuation(private val owner: CallRepositoryImpl) {
    suspend fun run() {
        // This job always reports with a null argument.
        owner.onCallStateChanged(null)
    }
}
