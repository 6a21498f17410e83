package cz.dorvezo.ringtone

import cz.dorvezo.data.RingtoneItem
import cz.dorvezo.libsoftphone.Instance

/** The tones the accounts are set to. */
class RingtoneHandler private constructor() {
    /** The account's message tone; null when the account sets none. */
    fun getCurrentTextTone(accountId: String?): RingtoneItem? =
        accountId?.let { Instance.Registration.getAccount(it) }?.getString("textTone")?.let(::RingtoneItem)

    companion object {
        private val instance = RingtoneHandler()

        @JvmStatic
        fun getInstance(): RingtoneHandler = instance
    }
}
