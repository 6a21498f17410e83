package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the library scope for sources that live as long as the library.
 */
internal class ScopedSourceProvider(val scope: CoroutineScope)
