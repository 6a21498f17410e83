/*
 * Serializable sealed set of debug-settings Routes; three are singleton objects, and only
 * AccountKeyChanger carries data, an account id string.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
sealed interface DebugSettings : Routes {

	@Serializable
	data object Menu : DebugSettings

	@Serializable
	data object AccountsList : DebugSettings

	@Serializable
	data class AccountKeyChanger(val accountId: String) : DebugSettings

	@Serializable
	data object Preferences : DebugSettings
}
