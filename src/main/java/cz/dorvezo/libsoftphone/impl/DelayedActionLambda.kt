package cz.dorvezo.libsoftphone.impl

/**
 * Suspending action that releases the microphone this manager acquired.
 */
internal fun RecordAudioPermissionManager.delayedActionLambda(): suspend () -> Unit = {
    privilegedManagerWrapper.releaseMicrophone()
}
