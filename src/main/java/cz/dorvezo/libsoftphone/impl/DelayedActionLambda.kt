package cz.dorvezo.libsoftphone.impl

/**
 * Suspending action that runs the delayed action of this manager.
 */
private fun RecordAudioPermissionManager.delayedActionLambda(): suspend () -> Unit = {
    delayedAction.execute()
}
