/*
 * Checks a bit mask of the elements read against the required ones, then casts the nullable value
 * read to its declared type.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The value read for a required element, as the hand-written serializers hand it to a constructor
 * with the bit mask [seen] of the elements read: a missing one of [required] throws.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> T?.readIn(seen: Int, required: Int, descriptor: SerialDescriptor): T {
    // Example: seen 0b101 and required 0b011 give 0b001, which is not 0b011, so element 1 is
    // reported missing.
    if (seen and required != required) throwMissingFieldException(seen, required, descriptor)
    return this as T
}
