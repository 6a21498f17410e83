/*
 * Builds a telecom strategy from the supplied components factory and keeps it only if registration
 * with Telecom succeeds. A thrown error, a null result or a registration result other than Success
 * is logged and yields null.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import cz.dorvezo.libsoftphone.LibsoftphoneComponentsFactory
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CoroutineScope

internal class CustomTelecomStrategyFactory {
  fun createStrategy(
    application: Application,
    scope: CoroutineScope,
    libsoftphoneComponentsFactory: LibsoftphoneComponentsFactory,
  ): TelecomStrategy? {
    val customStrategy = runCatching {
      libsoftphoneComponentsFactory.createTelecomStrategy(application, scope)
    }.getOrElse {
      TelecomLogHolder.log.error("Failed to create custom Telecom strategy: %s", it)
      return null
    } ?: return null

    val registrationResult = runCatching { customStrategy.registerWithTelecom() }
      .getOrElse {
        TelecomLogHolder.log.error("Failed to register custom Telecom strategy with Telecom: %s", it)
        return null
      } ?: return null

    // The comparison is against Success alone, so every other RegistrationResult value is logged
    // as a warning and rejected.
    if (TelecomStrategy.RegistrationResult.Success != registrationResult) {
      TelecomLogHolder.log.warning("Custom Telecom strategy registration with Telecom failed: $registrationResult")
      return null
    }
    return customStrategy
  }
}
