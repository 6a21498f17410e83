package cz.dorvezo.libsoftphone.impl

/**
 * An input to a reported call's control loop, such as a remote call-control event.
 */
internal interface CallControlInput
