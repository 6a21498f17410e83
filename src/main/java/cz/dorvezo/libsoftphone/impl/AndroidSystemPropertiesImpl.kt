package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.support.AndroidSystemProperties

/**
 * The system properties the library exposes; the interface declares none yet.
 */
internal class AndroidSystemPropertiesImpl : AndroidSystemProperties
