/*
 * Chooses an app state provider by API level: CallStateMonitor on 31 and above, and
 * DefaultSessionProvider run on the main dispatcher below that.
 */
package cz.dorvezo.libsoftphone.impl

import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TelecomCapabilityChecker {
    suspend fun checkTelecomSupport(): AppStateProvider = try {
        if (Build.VERSION.SDK_INT >= 31) CallStateMonitor() else withContext(Dispatchers.Main) { DefaultSessionProvider()(this) }
    } catch (e: Throwable) {
        AppStateProviderImpl.INSTANCE
    }
}
