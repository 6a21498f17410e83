package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the class name, identifies this payload when serialized, so renaming the
 * class does not change the output.
 */
@Serializable
@SerialName("TelecomError")
internal data class TrackingTelecomError(
  val error: CallControlResult.Error,
  val severity: TelecomErrorSeverity,
) : PayloadBase
