/*
 * Copies each account property's value into the snapshot builder under its map key.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.account.Account

class SnapshotReporter(
    private val props: Map<String, Account.BasicProp>,
) : (StateSnapshotBuilder) -> Unit {
    override fun invoke(reporter: StateSnapshotBuilder) {
        for ((key, prop) in props) {
            reporter.put(key, prop.value)
        }
    }
}
