/*
 * Serializable tracking payload, named "TelecomError" in serialized form, that carries a call
 * control error together with its severity.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
@SerialName("TelecomError")
internal data class TrackingTelecomError(
  val error: CallControlResult.Error,
  val severity: TelecomErrorSeverity,
) : PayloadBase {
  /**
   * Takes nullable arguments and runs each through readIn with seen, 3 and the serializer
   * descriptor, because the primary constructor accepts only non-null values.
   */
  constructor(seen: Int, error: CallControlResult.Error?, severity: TelecomErrorSeverity?) : this(
    error.readIn(seen, 3, TelecomErrorSerializer.descriptor),
    severity.readIn(seen, 3, TelecomErrorSerializer.descriptor),
  )

  /**
   * lazy defers building each serializer until it is first requested. Position 0 matches error and
   * position 1 matches severity, following the declared property order.
   */
  companion object {
    // Element serializers by index, as TelecomErrorSerializer reads them.
    val lazySerializers: Array<Lazy<KSerializer<*>>> =
      arrayOf(lazy { CallControlResult.Error.serializer() }, lazy(TelecomErrorSeveritySerializerProvider))
  }
}
