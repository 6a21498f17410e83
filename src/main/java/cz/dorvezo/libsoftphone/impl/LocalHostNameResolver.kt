/*
 * Returns the local host name, or null when the lookup throws or yields an empty name or
 * localhost.
 */
package cz.dorvezo.libsoftphone.impl

import java.net.InetAddress

internal object LocalHostNameResolver {
    suspend fun resolve(): String? {
        return try {
            val hostName = InetAddress.getLocalHost().hostName
            hostName.takeIf { it.isNotEmpty() && it != "localhost" }
        } catch (e: Exception) {
            null
        }
    }
}
