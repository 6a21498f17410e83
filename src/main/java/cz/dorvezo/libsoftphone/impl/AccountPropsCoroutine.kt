/*
 * Forwards the account's props flow to an AccountCollector holding the WebSocket client and
 * account; because it returns Nothing, it ends only through cancellation or an exception.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.account.Account
import kotlinx.coroutines.CoroutineScope

internal class AccountPropsCoroutine(
    private val account: Account,
    private val client: WebSocketClient
) : suspend (CoroutineScope) -> Nothing {
    override suspend fun invoke(coroutineScope: CoroutineScope): Nothing {
        // Collecting a state flow never completes.
        account.props.collect(AccountCollector(client, account))
    }
}
