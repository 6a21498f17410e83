package cz.dorvezo.libsoftphone

import cz.dorvezo.commons.Disposable
import cz.dorvezo.libsoftphone.account.AccountXml
import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import cz.dorvezo.libsoftphone.data.RegistrationState

/**
 * The engine's direct queries: accounts and their registration, contact sources, and the engine's
 * own state. Each is answered by the native engine; without it they throw [UnsatisfiedLinkError].
 * (Only the queries the app's services make; written for the services area, the SDK API may
 * extend it.)
 */
object Instance {
    object Registration {
        @JvmStatic external fun getDefaultAccountId(): String?

        @JvmStatic external fun getDefaultAccount(): AccountXml?

        @JvmStatic external fun getAccount(accountId: String): AccountXml

        @JvmStatic external fun getEnabledAccountIndexes(): IntArray

        @JvmStatic external fun getRegistrationState(accountId: String): RegistrationState
    }

    object Contacts {
        @JvmStatic external fun getSources(): Array<ContactSourceType>

        object Smart {
            @JvmStatic external fun isEnabled(): Boolean

            @JvmStatic external fun list(): Array<String>
        }
    }

    object State {
        /**
         * Asks the engine to end the process within [timeoutMs]; [onObituaryWritten] runs once it
         * has written what it leaves behind. Disposing the result withdraws the request.
         */
        @JvmStatic
        fun requestTermination(timeoutMs: Long, onObituaryWritten: () -> Unit): Disposable {
            val handle = nativeRequestTermination(timeoutMs, Runnable(onObituaryWritten))
            return Disposable.fromRunnable { nativeCancelTermination(handle) }
        }

        @JvmStatic private external fun nativeRequestTermination(timeoutMs: Long, onObituaryWritten: Runnable): Long

        @JvmStatic private external fun nativeCancelTermination(handle: Long)
    }
}
