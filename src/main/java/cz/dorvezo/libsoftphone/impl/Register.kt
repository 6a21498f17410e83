/*
 * Defines the register client message, serialized under the name "register"; only hostname may be
 * null.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("register")
internal data class Register(
    val packageId: String,
    val version: String,
    val platform: String,
    val installId: String,
    val hostname: String?,
    ) : ClientMessage
