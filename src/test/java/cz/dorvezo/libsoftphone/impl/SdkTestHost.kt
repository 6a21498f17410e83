/*
 * Shared helpers for the SDK tests in this package. startAppWithSdk has to come first because the
 * application is created lazily on getApplication, and the key store must already be installed by
 * then. startWithStoredStrategy builds on it and returns only once the Telecom strategy controller
 * reports the requested kind. await is the polling primitive every test uses. engineCall and
 * ringInEngine feed CallChangeEvents into the call repository's stream in the order a ringing call
 * needs.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.os.Looper
import cz.dorvezo.ali.TestAndroidKeyStore
import cz.dorvezo.ali.Xml
import cz.dorvezo.libsoftphone.account.AccountXml
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.GroupObjectId
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallChangeEvent
import cz.dorvezo.stubs.SoftphoneEngine
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the host gives the SDK before the app starts: the platform key store. Then the lazily
 * created application starts (its observer registrar registers the TrackingService).
 */
internal fun startAppWithSdk(): Application {
    TestAndroidKeyStore.install()
    return RuntimeEnvironment.getApplication()
}

/** Gives the engine stand-in the SIP accounts [titles] names, by id ("1", "2", ...). */
internal fun addEngineAccounts(vararg titles: String) = titles.forEachIndexed { index, title ->
    val xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse("<account><title>$title</title></account>".byteInputStream()).documentElement
    // Ids are 1-based: addEngineAccounts("A", "B") stores accounts "1" and "2", and any entry
    // already under those ids is replaced.
    SoftphoneEngine.accounts["${index + 1}"] = AccountXml(Xml(xml), "sip", false)
}

/** Starts the app with its SDK as [startAppWithSdk] does, then stores [kind] as its Telecom strategy. */
internal fun startWithStoredStrategy(kind: TelecomStrategyKind): Pair<Application, LibsoftphoneImpl> {
    val app = startAppWithSdk()
    val sdk = checkNotNull(AppLibsoftphone.instance)
    val telecom = sdk.getTelecom().getTelecomStrategyController()
    // setStartingTelecomStrategy is a suspend call, so it runs in the SDK scope. The await below
    // ends only once currentTelecomStrategy equals kind, so callers receive an SDK already on that
    // strategy.
    sdk.scope.launch { telecom.setStartingTelecomStrategy(kind) }
    await { telecom.currentTelecomStrategy.value.takeIf { it == kind } }
    return app to sdk
}

/** Runs the main looper until [value] gives non-null. */
internal fun <T : Any> await(value: () -> T?): T {
    // 500 rounds with a 10 ms sleep each give roughly five seconds, plus idle time, before the
    // AssertionError.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        // The non-local return leaves await with the first non-null value; a lambda that is still
        // null after the last round falls through to the throw.
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Sends [event] into the SDK's call repository as the engine. */
internal fun LibsoftphoneImpl.engineCall(event: CallChangeEvent) =
    SoftphoneEngine.sendAndForget(libsoftphoneJni.telecom.callRepository.callChangeEvents, event)

/** The engine rings an incoming call [id] from sip:[id]@example.org in a group of its own ("g" + [id]). */
internal fun LibsoftphoneImpl.ringInEngine(id: String): CallObjectId {
    val call = CallObjectId.createFrom(id)
    val group = GroupObjectId.createFrom("g$id")
    engineCall(CallChangeEvent.CallAdded(call, CallDirection.Incoming, "a1", "sip:$id@example.org"))
    engineCall(CallChangeEvent.GroupCreated(group))
    engineCall(CallChangeEvent.GroupGotNewCall(group, call))
    engineCall(CallChangeEvent.CallStateChanged(call, Call.State.IncomingRinging))
    return call
}
