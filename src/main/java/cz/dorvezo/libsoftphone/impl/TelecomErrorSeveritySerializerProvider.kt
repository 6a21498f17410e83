/*
 * Supplies a serializer for the TelecomErrorSeverity enum through the library-internal simple enum
 * factory, hence the suppressions and opt-in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // library-internal descriptor, exception and enum serializer

package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

@OptIn(InternalSerializationApi::class)
object TelecomErrorSeveritySerializerProvider: () -> KSerializer<TelecomErrorSeverity> {
    /**
     * Each call builds a new serializer over all enum constants, named by the enum's fully
     * qualified name.
     */
    override fun invoke(): KSerializer<TelecomErrorSeverity> =
        createSimpleEnumSerializer("cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity", TelecomErrorSeverity.values())

}
