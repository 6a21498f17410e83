/*
 * Returns a new TelephonyCallStateListener each time this suspending provider is invoked.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

internal class DefaultSessionProvider {
    suspend operator fun invoke(scope: CoroutineScope): TelephonyCallStateListener {
        return TelephonyCallStateListener()
    }
}
