/*
 * Audio observer event that carries a list of telecom errors.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomError

internal data class OnTelecomError(
    val errorStack: List<TelecomError>,
) : AudioObserverEvent
