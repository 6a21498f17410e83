package cz.dorvezo.libsoftphone.impl

/**
 * An event [TelecomEventRelay] passes on to the app's Observer.
 */
internal interface AudioObserverEvent
