package cz.dorvezo.android.data.routing.routes

import cz.dorvezo.android.data.routing.NavigationResultContract
import cz.dorvezo.libsoftphone.data.TranslationRequest
import kotlinx.serialization.Serializable

object ReactiveRoutes {

    @Serializable
    data class AccountPicker(
        val filter: AccountsFilter,
        val defaultSelect: String?
    ) : Routes {
        companion object {
            val contract = NavigationResultContract<AccountPicker, String>(AccountPicker::class.java, String::class.java)
        }
    }

    @Serializable
    data class CallRecordingPlayerDialog(
        val callLogEntryId: Long
    ) : Routes

    @Serializable
    data class ContactPicker(val contactsWithPhoneNumbersOnly: Boolean = true) : Routes {
        companion object {
            val contract = NavigationResultContract<ContactPicker, ContactPickerResult>(
                ContactPicker::class.java,
                ContactPickerResult::class.java
            )
        }
    }

    @Serializable
    data class DialActionPicker(
        val request: PersonDetailsRequest
    ) : Routes {
        companion object {
            val contract = NavigationResultContract<DialActionPicker, DialAction>(
                DialActionPicker::class.java,
                DialAction::class.java
            )
        }
    }

    @Serializable
    data class QuickDialEdit(val quickDialId: String? = null) : Routes

    @Serializable
    data object ContactsSearch : Routes

    @Serializable
    data object DeviceCapabilityChecks : Routes

    @Serializable
    data object Forms : Routes

    @Serializable
    data class Initial(val next: NextScreen) : Routes {

        @Serializable
        sealed interface NextScreen {
            val legacyRoute: Routes

            /**
             * With no argument, legacyRoute defaults to a fresh UsernamePasswordLogin route.
             */
            @Serializable
            data class Login(
                override val legacyRoute: RegistrationRoutes = RegistrationRoutes.UsernamePasswordLogin()
            ) : NextScreen

            @Serializable
            data object Wizard : NextScreen {
                // A fresh wizard route is created on every access
                override val legacyRoute: Routes
                    get() = WelcomeWizard()
            }
        }
    }

    @Serializable
    sealed interface Login : Routes {
        /**
         * This empty companion lets extensions be declared on Login itself, reached as
         * Login.something.
         */
        companion object

        /**
         * One contract typed on the sealed interface serves all three dialog kinds, each returning
         * an ErrorDialogResult.
         */
        @Serializable
        sealed interface ErrorDialog: Login {
            companion object {
                val contract =
                    NavigationResultContract<ErrorDialog, ErrorDialogResult>(
                        ErrorDialog::class.java,
                        ErrorDialogResult::class.java
                    )
            }

            /**
             * Plain classes, not data classes, so two dialogs with equal fields are not equal and
             * get no generated copy or toString.
             */
            @Serializable
            class CertificateError(
                val hostname: String,
                val hash: String
            ) : ErrorDialog

            @Serializable
            class Generic(
                val message: TranslationRequest
            ) : ErrorDialog

            @Serializable
            class Network(val message: TranslationRequest) : ErrorDialog
        }

        @Serializable
        data object Host : Login

        @Serializable
        data class PassCode(val phoneNumber: PhoneNumber) : Login

        @Serializable
        data object Phone : Login

        @Serializable
        data object UsernamePassword : Login

        @Serializable
        data object Web : Login
    }

    @Serializable
    data object HandleLogFileDialog : Routes

    @Serializable
    data object QrScanner : Routes {
        /**
         * Declared on the object rather than a companion, yet still reached as QrScanner.contract,
         * like the companion contracts.
         */
        val contract = NavigationResultContract<QrScanner, String>(QrScanner::class.java, String::class.java)
    }

    @Serializable
    data object WizardSetup : Routes
}
