package cz.dorvezo.stubs

import android.net.Uri
import cz.dorvezo.libsoftphone.Observer
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.permission.Permission
import cz.dorvezo.libsoftphone.permission.PermissionCallback
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.startup.Embryo

/**
 * Stand-in for the observer the native engine hands the SDK once it runs (the engine's bridge to
 * the app, which can't be had). It answers a permission request with the permission's current
 * status, leaves the ringtone and the starting endpoint to the SDK's defaults and keeps no UI.
 */
object EngineObserverStandIn : Observer {
  override fun onPermissionRequested(permission: String, callback: PermissionCallback) =
    callback.onResult(Permission.fromStrings(arrayOf(permission)).checkCurrentStatus(Embryo.getApplicationCtx()))

  override suspend fun getRingtone(event: CallEvent): Uri? = null

  override suspend fun getStartingAudioEndpoint(event: CallEvent, endpoints: List<AudioEndpoint>): AudioEndpoint? = null

  override fun onAudioAvailableAudioEndpointsChanged(endpoints: List<AudioEndpoint>) = Unit

  override fun onAudioEndpointChanged(endpoint: AudioEndpoint?) = Unit

  /** Relays the error to the app's SDK listeners with the first call of the error's group. */
  override fun onTelecomError(error: TelecomError) {
    val calls = cz.dorvezo.libsoftphone.impl.AppLibsoftphone.instance?.getCalls()?.getCallRepository()
    val call = calls?.groups?.value?.firstOrNull { it.id == error.groupId }?.calls?.value?.firstOrNull()
    Embryo.getService(cz.dorvezo.provisioning.SDKListenersService::class.java).invokeEvent { it.onTelecomError(call, error) }
  }
}
