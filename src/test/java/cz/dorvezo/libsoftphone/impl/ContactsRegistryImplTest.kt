/*
 * Wires `ContactsRegistryImpl` to `ContactsJni` built from three streams. The test sends a list of
 * contact sources as the engine would, and the registry exposes them in `availableContactSources`.
 * `syncContactSource` then signals the engine with the source type and returns a result that
 * follows the source's reported state, or `Missing` when the source was never reported.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.contacts.ContactSourceInfo
import cz.dorvezo.libsoftphone.contacts.ContactSourceState
import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import cz.dorvezo.libsoftphone.contacts.ContactsJni
import cz.dorvezo.libsoftphone.contacts.ContactsRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsRegistryImplTest {
    @Test
    fun reportedSourcesAppearAndSyncEndsInTheirState() = runBlocking {
        val scope = CoroutineScope(Job())
        // The engine's side of the contacts streams.
        val sources = MutableStream<ArrayList<ContactSourceInfo>>()
        val syncSignals = MutableStream<ContactSourceType>()
        val registry = ContactsRegistryImpl(scope, ContactsJni(sources, syncSignals, MutableStream()))
        // A source reported in the `Error` state, which the sync result below must reflect.
        val google = ContactSourceInfo(ContactSourceType.Google, ContactSourceState.Error)

        sources.send(arrayListOf(google))
        withTimeout(5_000) {
            assertEquals(listOf(google), registry.availableContactSources.first { it.isNotEmpty() })
            // Syncing a source in `Error` state gives `Error`.
            assertEquals(ContactsRegistry.SyncResult.Error, registry.syncContactSource(ContactSourceType.Google))
            // Reads the type the registry sent towards the engine. `hasNext` is called before
            // `next`, as the iterator requires, and its result is not checked.
            assertEquals(ContactSourceType.Google, syncSignals.iterator().run { hasNext(); next() })
            // `CardDav` was never reported, so the registry answers `Missing`.
            assertEquals(ContactsRegistry.SyncResult.Missing, registry.syncContactSource(ContactSourceType.CardDav))
        }
        scope.cancel()
    }
}
