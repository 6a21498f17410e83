package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.os.Looper
import cz.dorvezo.ali.TestAndroidKeyStore
import cz.dorvezo.ali.Xml
import cz.dorvezo.libsoftphone.account.AccountXml
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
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
    SoftphoneEngine.accounts["${index + 1}"] = AccountXml(Xml(xml), "sip", false)
}

/** Starts the app with its SDK as [startAppWithSdk] does, then stores [kind] as its Telecom strategy. */
internal fun startWithStoredStrategy(kind: TelecomStrategyKind): Pair<Application, LibsoftphoneImpl> {
    val app = startAppWithSdk()
    val sdk = checkNotNull(AppLibsoftphone.instance)
    val telecom = sdk.getTelecom().getTelecomStrategyController()
    sdk.scope.launch { telecom.setStartingTelecomStrategy(kind) }
    await { telecom.currentTelecomStrategy.value.takeIf { it == kind } }
    return app to sdk
}

/** Runs the main looper until [value] gives non-null. */
internal fun <T : Any> await(value: () -> T?): T {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}
