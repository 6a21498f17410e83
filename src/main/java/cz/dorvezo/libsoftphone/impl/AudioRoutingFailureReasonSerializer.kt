/*
 * Supplies a serializer for the FailureReason enum. It is built through the kotlinx.serialization
 * internal enum helper under the enum's fully qualified name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // library-internal descriptor, exception and enum serializer

package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

internal object AudioRoutingFailureReasonSerializer : () -> KSerializer<AudioRoutingTestResult.FailureReason> {
    /**
     * Each invocation builds a new serializer from the enum's values in declaration order.
     */
    override fun invoke(): KSerializer<AudioRoutingTestResult.FailureReason> =
        createSimpleEnumSerializer(
            "cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult.FailureReason",
            AudioRoutingTestResult.FailureReason.values()
        )
}
