/*
 * Two-value serializable enum, All or Enabled, for filtering offered accounts.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

/**
 * Which accounts an account picker offers.
 */
@Serializable
enum class AccountsFilter {
    All,
    Enabled,
}
