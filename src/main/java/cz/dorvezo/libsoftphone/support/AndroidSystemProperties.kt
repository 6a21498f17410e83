package cz.dorvezo.libsoftphone.support

/**
 * Android system properties the library exposes to the application.
 */
interface AndroidSystemProperties
