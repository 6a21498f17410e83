/*
 * Reads optional per-account settings as strings from the libsoftphone registration and falls back
 * to a fixed default when the account or the setting is absent; it also deletes every registered
 * account.
 */
package cz.dorvezo.util

import cz.dorvezo.libsoftphone.Instance

/**
 * Per-account settings read from the account's XML (the default account's when none is named),
 * and the removal of every account.
 */
object AccountUtil {
    /** How a message notification previews its message: "none", "sender" or "full" (the default). */
    @JvmStatic
    fun getMessagePreviewMode(accountId: String?): String = setting(accountId, "messagePreview") ?: "full"

    /**
     * Types.toBool maps a missing value to false here, so a null account also means disabled;
     * "yes" or "1" enable it.
     */
    @JvmStatic
    fun isAccountLevelDiversionHeaderEnabled(accountId: String?): Boolean = Types.toBool(setting(accountId, "diversionHeader"), false)

    /**
     * Defaults to true, so absent or unparsable values keep the notification on.
     */
    @JvmStatic
    fun isNotifyCallAnsweredElsewhereEnabled(accountId: String?): Boolean = Types.toBool(setting(accountId, "notifyCallAnsweredElsewhere"), true)

    @JvmStatic
    fun deleteAllAccounts() {
        Instance.Registration.getAccounts().forEach(Instance.Registration::deleteAccount)
    }

    private fun setting(accountId: String?, name: String): String? {
        val account = if (accountId != null) Instance.Registration.getAccount(accountId) else Instance.Registration.getDefaultAccount()
        return account?.getString(name)
    }
}
