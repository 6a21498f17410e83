package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

class DefaultSessionProvider {
    /**
     * Returns a new provider on every call.
     */
    suspend operator fun invoke(scope: CoroutineScope): DefaultTelephonySessionProvider {
        return DefaultTelephonySessionProvider()
    }
}
