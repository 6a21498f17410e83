/*
 * Resolves a GuiPhoneAccountManager through a Hilt entry point when the action is built. On
 * trigger, it launches that manager's system phone account settings intent through tryLaunch. It
 * always reports itself as a navigation action.
 */
package cz.dorvezo.forms.action

import android.content.Context
import cz.dorvezo.ali.Json
import cz.dorvezo.commons.tryLaunch
import cz.dorvezo.forms.widget.Widget
import cz.dorvezo.telecom.GuiPhoneAccountManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Opens the system phone account settings.
 */
class ManageCallingAccountsAction(context: Context, dict: Json.Dict) : Action(context, dict) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ManageCallingAccountsActionEntryPoint {
        val phoneAccountManager: GuiPhoneAccountManager
    }

    /**
     * Fetched once, at construction, from the singleton component reached through the application
     * of the given context.
     */
    private val phoneAccountManager = EntryPointAccessors
        .fromApplication<ManageCallingAccountsActionEntryPoint>(context)
        .phoneAccountManager

    override fun trigger(widget: Widget) {
        phoneAccountManager.systemPhoneAccountSettingsIntent.tryLaunch(this)
    }

    override fun isNavigationAction(): Boolean {
        return true
    }
}
