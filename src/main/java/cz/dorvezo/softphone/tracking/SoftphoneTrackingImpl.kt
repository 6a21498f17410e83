/*
 * Forwards tracking data and exceptions by launching a short coroutine on the Jni scope for each
 * item, so callers never wait for the store. A subclass adds crash-report labels by overriding the
 * key hook, which runs during construction, and calling the key setter from it.
 */
package cz.dorvezo.softphone.tracking

import cz.dorvezo.ali.jni.Jni
import cz.dorvezo.commons.Disposable
import cz.dorvezo.commons.DisposableHolder
import cz.dorvezo.libsoftphone.tracking.TrackingService
import cz.dorvezo.stubs.CrashReportingStandIn
import kotlinx.coroutines.launch

/**
 * The app's [TrackingService]: hands the SDK's tracked events and exceptions, and the custom keys
 * that label its crash reports, to the crash-reporting service. They are handed over in the
 * [Jni]'s context, the one the engine's streams run in, so they arrive in the order submitted.
 */
open class SoftphoneTrackingImpl(private val jni: Jni) : TrackingService {
    private val disposables = DisposableHolder()

    init {
        // This runs during construction, before any submit on this instance, so the key writes are
        // launched first.
        initFirebaseCustomKeys()
    }

    override fun submit(data: TrackingService.Data) {
        jni.launch { CrashReportingStandIn.events.add(data) }
    }

    override fun submitException(throwable: Throwable) {
        jni.launch { CrashReportingStandIn.exceptions.add(throwable) }
    }

    /** Sets the custom keys the crash reports carry; a flavour adds its own. */
    protected open fun initFirebaseCustomKeys() {}

    protected fun setFirebaseCustomKey(key: String, value: String) {
        // The custom keys form a map, so a later value for the same key replaces the earlier one.
        jni.launch { CrashReportingStandIn.customKeys[key] = value }
    }

    /** Disposes [disposable] when tracking stops. */
    protected fun disposeWhenStopped(disposable: Disposable) {
        disposables.add(disposable)
    }
}
