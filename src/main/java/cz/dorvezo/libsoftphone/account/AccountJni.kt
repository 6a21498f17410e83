package cz.dorvezo.libsoftphone.account

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.commons.RecursiveAutoCloseable

/**
 * Bridge for accounts: native sends the full list of accounts each time one of them changes.
 */
@JNI
data class AccountJni @JNI constructor(
    @get:JNI
    val accountChangeEvents: ReceiveStream<ArrayList<AccountState>, Unit>,
) : RecursiveAutoCloseable {
    /**
     * One account as native reports it.
     */
    @JNI
    data class AccountState @JNI constructor(
        val _id: String,
        val _enabled: Boolean,
        val _props: ArrayList<Account.BasicProp>,
    )
}
