/*
 * Runs the library's one-time start for a process on the main thread, and blocks any other calling
 * thread until the start ends. Under the library load lock it sets the context, creates the main
 * encryption key, starts the locale observer, registers the JNI bridge, loads the native library
 * and initializes the SDK services. The started flag is set only when all of these succeed.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.os.Looper

import androidx.annotation.MainThread

import cz.dorvezo.ali.AndroidKeyStore
import cz.dorvezo.ali.AndroidUtil
import cz.dorvezo.ali.jni.JniImpl
import cz.dorvezo.libsoftphone.internal.util.LockUtil
import cz.dorvezo.libsoftphone.jni.LibsoftphoneJni
import cz.dorvezo.libsoftphone.jni.LibsoftphoneJniBridge
import cz.dorvezo.libsoftphone.support.LocaleObserver
import cz.dorvezo.libsoftphone.support.SDKServices

import kotlinx.coroutines.runBlocking

internal object LibsoftphoneStartup {
    /**
     * startInternal reads and sets this only while holding the library load lock, so two starts
     * cannot both pass the check.
     */
    var started = false

    fun start(context: Application, libsoftphoneJni: LibsoftphoneJni) {
        // Starting has to happen on the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            // runBlocking holds the calling thread until startup finishes on the main context and
            // rethrows any failure from it.
            runBlocking(JniImpl.mainContext) {
                startInternal(context, libsoftphoneJni)
            }
            // Returns here so the start does not run a second time on this thread.
            return
        }
        startInternal(context, libsoftphoneJni)
    }

    @MainThread
    fun startInternal(application: Application, libsoftphoneJni: LibsoftphoneJni) =
        LockUtil.closeableLock(AndroidUtil.libraryLoadLock).use {
            // started becomes true only after every step below succeeds, so a second start throws
            // here.
            if (started) {
                throw IllegalStateException("Libsoftphone has already been started. You can only start it once per process.")
            }
            if (!AndroidUtil.hasContext()) {
                // A context already set is kept; the application is used only when none is
                // present.
                AndroidUtil.setContext(application)
            }
            // A throw here or from the locale observer happens before the bridge is registered, so
            // started stays false and nothing is undone.
            AndroidKeyStore.createMainEncryptionKey(application)
            LocaleObserver.initialize(application)
            // Only one bridge may be registered per process.
            if (LibsoftphoneJniBridge.registered != null) {
                throw IllegalStateException("LibsoftphoneJni is already registered, cannot register another one")
            }
            LibsoftphoneJniBridge.registered = libsoftphoneJni
            try {
                JniImpl.loadNativeLibrary()
                SDKServices.init(application)
            } catch (t: Throwable) {
                // A failed start leaves no bridge registered, so a retry can register its own.
                LibsoftphoneJniBridge.registered = null
                throw t
            }
            started = true
        }
}
