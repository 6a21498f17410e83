package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.account.Account

/**
 * Reports whether each account is enabled or disabled.
 */
internal class AccountStateReporter(private val accounts: List<Account>) : (StateSnapshotBuilder) -> Unit {
	override fun invoke(builder: StateSnapshotBuilder) {
		for (account in accounts) {
			// Reads each enabled flag's value at report time; keys are account ids.
			builder.put(account.id, if (account.enabled.value) "enabled" else "disabled")
		}
	}
}
