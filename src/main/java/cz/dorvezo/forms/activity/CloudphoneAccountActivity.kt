/*
 * Account screen that picks an account when the route carries none, then hands off to
 * AccountActivity. It tries the default account first, then the first account pending import, then
 * the only account; if none fits, it shows a toast and finishes. Going back from a top-level
 * screen whose account must still finish setup opens a dialog that cannot be cancelled. Its reset
 * button replaces the whole navigation stack with a reset route chosen from the highest-priority
 * stored reset mode.
 */
package cz.dorvezo.forms.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import cz.dorvezo.android.data.routing.routes.forms.Account
import cz.dorvezo.android.data.routing.routes.forms.Reset
import cz.dorvezo.android.reactive.softphone.repository.ThemeRepository
import cz.dorvezo.gui.R
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.preferences.CloudphonePreferenceKeys
import cz.dorvezo.reset.ResetMode
import cz.dorvezo.reset.getTopPrioResetMode
import cz.dorvezo.util.ToastUtil
import cz.dorvezo.util.ViewUtil
import javax.inject.Inject

class CloudphoneAccountActivity @Inject constructor(
    themeRepository: ThemeRepository,
    private val preferencesRepository: AndroidPreferencesRepository
) : AccountActivity(themeRepository) {

    override fun onCreate(routeData: Account, savedInstanceState: Bundle?) {
        if (routeData.accountInfo != null) {
            super.onCreate(routeData, savedInstanceState)
            return
        }

        // AccountActivity displays a single account, so we need to know which account should be
        // displayed. Prefer the default account, then an account waiting for import, then the only account.
        val defaultAccountId = Instance.Registration.getDefaultAccountId()

        if (defaultAccountId != null) {
            // Default account is set, we use it.
            super.onCreate(
                routeData.copy(accountInfo = Account.Info.AccountId(defaultAccountId)),
                savedInstanceState
            )
            return
        }

        // Pending-import accounts are checked in the order getAccounts returns them. The first one
        // found wins, and ids whose lookup returns null are skipped.
        val allAccounts = Instance.Registration.getAccounts()

        // No default account, but maybe we have an account awaiting import.
        for (accountId in allAccounts) {
            val account = Instance.Registration.getAccount(accountId)
            if (account?.isImportPending == true) {
                super.onCreate(
                    routeData.copy(accountInfo = Account.Info.AccountId(accountId)),
                    savedInstanceState
                )
                return
            }
        }

        // No default account, no accounts pending import, maybe just a single account then?
        if (allAccounts.size == 1) {
            // With exactly one account, for example [a], that account is shown. Zero accounts, or
            // two or more with no default and none pending import, fall through to the error path.
            super.onCreate(
                routeData.copy(accountInfo = Account.Info.AccountId(allAccounts[0])),
                savedInstanceState
            )
            return
        }

        LOG.error("No viable account found, finishing activity.")
        ToastUtil.shortToast(R.string.no_accounts)
        // The base onCreate still runs with the original route, which has no account, before the
        // activity finishes.
        super.onCreate(routeData, savedInstanceState)
        finishWithoutResult()
    }

    override fun onNavigateBack() {
        // Nested screens, and accounts not required to finish setup, go back normally. Only the
        // top-level screen of an unfinished account is guarded by the dialog.
        if (isNested()) {
            super.onNavigateBack()
            return
        }
        if (!accountMustFinishSetup()) {
            super.onNavigateBack()
            return
        }
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.forms_activity_account_verification_failed_reset_app)
            .setCancelable(false)
            .setNegativeButton(
                R.string.reset) { _, _ ->
                val currentValue = preferencesRepository.getCurrentValue(CloudphonePreferenceKeys.resetModes)
                // An unset reset-modes preference leads to a full system-settings wipe. Otherwise,
                // Reset and Logout map to their matching reset kinds.
                val topPrioResetMode = if (currentValue!= null) {
                    getTopPrioResetMode(currentValue)
                } else {
                    null
                }
                val reset = when (topPrioResetMode) {
                    null -> Reset(resetKind = Reset.ResetKind.SystemSettingsFullWipe)
                    ResetMode.Reset -> Reset(resetKind = Reset.ResetKind.Reset)
                    ResetMode.Logout -> Reset(resetKind = Reset.ResetKind.Logout)
                }
                appNavigator.navigateTo {
                    destination(reset)
                    // The reset route replaces the entire back stack instead of being pushed on
                    // top of this screen.
                    replaceEntireStack()
                }
            }
            .setPositiveButton(R.string.cancel, null).create()
        ViewUtil.setDialogShowListener(dialog)
        dialog.show()
    }

}
