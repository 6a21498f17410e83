/*
 * Groups the serializable enum of contact origins under ContactSource.Type.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

object ContactSource {
    @Serializable
    enum class Type {
        AddressBook,
        Google,
        Office365,
    }
}
