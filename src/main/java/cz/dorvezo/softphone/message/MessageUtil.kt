package cz.dorvezo.softphone.message

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.data.RegistrationState
import java.util.function.Consumer

object MessageUtil {
    /** The accounts that are registered, so messages can go out from them. */
    @JvmStatic
    fun getAccountIdsReadyForMessaging(): Array<String> =
        Instance.Registration.getAccounts().filter { Instance.Registration.getRegistrationState(it) == RegistrationState.Registered }.toTypedArray()

    /** The default account when it is ready for messaging, else the first ready one, else the default. */
    @JvmStatic
    fun getDefaultMessagingAccountId(): String? {
        val defaultAccountId = Instance.Registration.getDefaultAccountId()
        val ready = getAccountIdsReadyForMessaging()
        return if (defaultAccountId in ready) defaultAccountId else ready.firstOrNull() ?: defaultAccountId
    }

    /**
     * A dialog listing the accounts ready for messaging by title; the chosen one goes to
     * [onSelected]. [selectedAccountId] is checked at first.
     */
    @JvmStatic
    fun getMessagingAccountSelectionDialog(
        onSelected: Consumer<String>,
        context: Context,
        inflater: LayoutInflater,
        selectedAccountId: String?,
    ): AlertDialog {
        val accountIds = getAccountIdsReadyForMessaging()
        val titles = accountIds.map { Instance.Registration.getAccount(it)?.getString("title") ?: it }.toTypedArray()
        return AlertDialog.Builder(context)
            .setSingleChoiceItems(titles, accountIds.indexOf(selectedAccountId)) { dialog, which ->
                dialog.dismiss()
                onSelected.accept(accountIds[which])
            }
            .create()
    }
}
