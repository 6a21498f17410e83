/*
 * Registers reactions to a few preference keys and bundles them into one disposable. A change to
 * the persistent notification or incoming calls mode setting re-sends the default account's
 * registration state to SDK listeners. On Android Q and later, a tone change refreshes the
 * messaging notification channels. The reboot start flag is copied into device protected storage.
 * Both services are resolved once, at construction.
 */
package cz.dorvezo.softphone.provisioning

import android.content.Context
import android.os.Build
import cz.dorvezo.ali.sm.ServiceResolver
import cz.dorvezo.commons.Disposable
import cz.dorvezo.commons.DisposableHolder
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.notification.NotificationsChannelsService
import cz.dorvezo.preferences.GuiSoftphonePreferences
import cz.dorvezo.provisioning.PreferenceKeyService
import cz.dorvezo.provisioning.SDKListenersService
import cz.dorvezo.startup.ApplicationServices

/**
 * Bridges legacy preference keys to the services that react to their changes.
 */
@Deprecated("")
class PreferencesLegacyAdapter(private val mContext: Context, serviceResolver: ServiceResolver<ApplicationServices.Service>) {
  private val mGuiSoftphonePreferences: GuiSoftphonePreferences
  private val mNotificationChannelService: NotificationsChannelsService
  private val mSDKListenersService: SDKListenersService

  /**
   * The resolver must already provide both services when the adapter is built.
   */
  init {
    mGuiSoftphonePreferences = GuiSoftphonePreferences.instance()
    mNotificationChannelService =
      serviceResolver.getService(NotificationsChannelsService::class.java)
    mSDKListenersService = serviceResolver.getService(SDKListenersService::class.java)
  }

  /**
   * The caller owns the returned disposable, and disposing it removes every listener added here;
   * calling this twice registers duplicate listeners.
   */
  fun attachRandomListeners(preferenceKeyService: PreferenceKeyService): Disposable {
    val disposableHolder = DisposableHolder()
    // A change to either key runs the same callback.
    disposableHolder.add(preferenceKeyService.onKeysChanged(
      HashSet(listOf(
        mGuiSoftphonePreferences.usePersistentNotification,
        mGuiSoftphonePreferences.incomingCallsMode))) {
      val accountId =
        Instance.Registration.getDefaultAccountId()
      // Without a default account, the change produces no event.
      if (accountId != null) {
        // Listeners receive the current registration state again, so they re-evaluate it against
        // the changed preference values.
        mSDKListenersService.invokeEvent {
          it.onRegistrationStateChanged(accountId,
            Instance.Registration.getRegistrationState(
              accountId))
        }
      }
    })
    // Below Android Q, tone changes do not touch the channels.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      disposableHolder.add(preferenceKeyService.onKeyChanged(mGuiSoftphonePreferences.notificationTone) {
        mNotificationChannelService.updateMessagingNotificationChannels()
      })
    }
    // Device protected storage stays readable before the user unlocks the device.
    disposableHolder.add(preferenceKeyService.onKeyChanged(mGuiSoftphonePreferences.rebootStart) { rebootStart ->
      // stored in device protected storage
      val preferences =
        mContext.createDeviceProtectedStorageContext()
          .getSharedPreferences("BOOT_RECEIVER_PREFERENCES",
            Context.MODE_PRIVATE)
      // apply() updates the in-memory preferences at once and writes to disk in the background.
      preferences.edit().putBoolean("rebootStart", rebootStart).apply()
    })
    return disposableHolder
  }
}
