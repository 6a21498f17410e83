/*
 * Forwards the flag straight to handleDisplayOrientation, suspending until it returns.
 */
package cz.dorvezo.libsoftphone.impl

internal suspend fun DisplayOrientationHandler.applyBoolean(enabled: Boolean) {
    handleDisplayOrientation(enabled)
}
