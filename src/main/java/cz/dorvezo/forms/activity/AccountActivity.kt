package cz.dorvezo.forms.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.ali.Log
import cz.dorvezo.android.data.routing.routes.forms.Account
import cz.dorvezo.android.reactive.softphone.repository.ThemeRepository
import cz.dorvezo.libsoftphone.Instance

/**
 * The form of one account, named by the route. Back goes through [onNavigateBack].
 */
abstract class AccountActivity(protected val themeRepository: ThemeRepository) : GuiAbstractScreen<Account>() {
    protected var accountId: String? = null
        private set

    override fun onCreate(routeData: Account, savedInstanceState: Bundle?) {
        super.onCreate(routeData, savedInstanceState)
        accountId = (routeData.accountInfo as? Account.Info.AccountId)?.accountId
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onNavigateBack()
        })
    }

    protected open fun onNavigateBack() {
        finishWithoutResult()
    }

    /** Whether another screen lies under this one. */
    protected fun isNested(): Boolean = appNavigator.canPopBackStack()

    /** Whether the account still waits to be imported, so its setup is not finished. */
    protected fun accountMustFinishSetup(): Boolean =
        accountId?.let { Instance.Registration.getAccount(it)?.isImportPending } == true

    companion object {
        internal val LOG = Log(AccountActivity::class.java)
    }
}
