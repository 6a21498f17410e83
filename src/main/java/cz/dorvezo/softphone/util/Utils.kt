/*
 * Helpers for event streams and registration display. setupEventStreams tags new streams with
 * their account under the ACCOUNT_ID attribute, and getAccountId reads it back, so the two share
 * that key. The registration helpers map each RegistrationState to a string or icon resource.
 */
package cz.dorvezo.softphone.util

import cz.dorvezo.ali.AndroidUtil
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.libsoftphone.account.AccountXml
import cz.dorvezo.libsoftphone.data.RegistrationState
import cz.dorvezo.libsoftphone.event.EventStream

object Utils {
    /**
     * Fills [streams] with one stream per recipient: the engine's stream for each of [streamKeys]
     * (null where it has none), then a new stream for each of [uris], keyed by the URI, from
     * [accountId].
     */
    @JvmStatic
    fun setupEventStreams(streams: MutableList<EventStream?>, uris: List<String>?, streamKeys: List<String>?, accountId: String?) {
        // Clearing first means earlier contents never remain, and stream keys come before URIs.
        // Example: keys [k1], URIs [a, b] and account acc give [load(k1), a with accountId=acc, b
        // with accountId=acc].
        streams.clear()
        streamKeys?.forEach { streams += EventStream.load(it) }
        // With a null accountId the stream carries no attribute, so getAccountId returns null for
        // it.
        uris?.forEach { streams += EventStream(it, if (accountId != null) mapOf(ACCOUNT_ID to accountId) else emptyMap()) }
    }

    /** The account [stream] goes out from, as [setupEventStreams] names it; null when it names none. */
    @JvmStatic
    fun getAccountId(stream: EventStream?): String? = stream?.getAttribute(ACCOUNT_ID)

    /** The text the status notification shows for [account] in [state]. */
    @JvmStatic
    fun getRegistrationStateLabel(account: AccountXml, state: RegistrationState): String = AndroidUtil.getResources().getString(
        when (state) {
            RegistrationState.None -> R.string.registration_state_none
            RegistrationState.InProgress -> R.string.registration_state_in_progress
            RegistrationState.Registered -> R.string.registration_state_registered
            RegistrationState.Error -> R.string.registration_state_error
        },
    )

    /**
     * The when is exhaustive, so a new RegistrationState fails compilation until it is given an
     * icon.
     */
    @JvmStatic
    fun getRegistrationStateIcon(state: RegistrationState): Int = when (state) {
        RegistrationState.None -> R.drawable.account_status_none
        RegistrationState.InProgress -> R.drawable.account_status_in_progress
        RegistrationState.Registered -> R.drawable.account_status_registered
        RegistrationState.Error -> R.drawable.account_status_error
    }

    private const val ACCOUNT_ID = "accountId"
}
