/*
 * Drives `AndroidAccountRepositoryImpl` through the stream it reads account-state lists from, much
 * as the engine would send them. A first list makes the account appear in `accounts` and in
 * `getAccountById`. A later list with the same id changes the existing `Account` object's props
 * rather than replacing it. An empty list removes the account. Each step waits on a flow because
 * the repository applies the lists in coroutines on `scope`.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.account.Account
import cz.dorvezo.libsoftphone.account.AccountJni
import cz.dorvezo.libsoftphone.config.Key
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidAccountRepositoryImplTest {
    @Test
    fun reportedAccountsAppearKeepTheirObjectAndLeave() = runBlocking {
        // A separate `Job`, so the repository's collectors live outside `runBlocking` and are
        // stopped by `scope.cancel()` at the end.
        val scope = CoroutineScope(Job())
        val events = MutableStream<ArrayList<AccountJni.AccountState>>()
        val repository = AndroidAccountRepositoryImpl(scope, events)
        // The prop arrives as the string "5060", and this key's Int serializer is what turns it
        // into the number 5060 checked below.
        val port = Key("port", Int.serializer())
        // Every list carries the same account id and one "port" prop; only the port value changes
        // between sends.
        fun state(port: String) =
            AccountJni.AccountState("a1", true, arrayListOf(Account.BasicProp("port", port, "user", 1)))

        withTimeout(5_000) {
            events.send(arrayListOf(state("5060")))
            // `single()` also asserts that exactly one account was made from the one reported
            // state.
            val account = repository.accounts.first { it.isNotEmpty() }.single()
            assertEquals(5060, repository.getAccountById("a1")?.getCurrentProp(port)?.value)

            // A later list updates the same account in place.
            events.send(arrayListOf(state("5061")))
            // Waits on the account's own prop flow until 5061 shows, since the update is applied
            // asynchronously. The object fetched before the update is the one that changes.
            assertEquals(5061, account.getProp(port).first { it?.value == 5061 }?.value)
            assertSame(account, repository.getAccountById("a1"))

            // An empty list means no accounts are reported, so the repository must drop "a1".
            events.send(arrayListOf())
            repository.accounts.first { it.isEmpty() }
            assertNull(repository.getAccountById("a1"))
        }
        scope.cancel()
    }
}
