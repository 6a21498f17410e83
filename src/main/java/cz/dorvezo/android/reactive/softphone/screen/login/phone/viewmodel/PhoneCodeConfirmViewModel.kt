package cz.dorvezo.android.reactive.softphone.screen.login.phone.viewmodel

import cz.dorvezo.android.data.routing.routes.PhoneNumber
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.data.screen.routing.ResultNavigator
import cz.dorvezo.android.reactive.softphone.repository.ClipboardRepository
import cz.dorvezo.android.reactive.softphone.repository.InitialDownloaderRepository
import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepository
import cz.dorvezo.android.reactive.softphone.repository.PhoneConfirmationRepository
import cz.dorvezo.android.reactive.softphone.repository.SMSRetrieverRepository
import cz.dorvezo.android.reactive.softphone.repository.SpecialCloudIdRepository
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel

/** Confirms the code sent to [phoneNumber]; built by PhoneCodeConfirmViewModel_Factory through [Factory]. */
@Suppress("unused")
class PhoneCodeConfirmViewModel(
    private val phoneNumber: PhoneNumber,
    private val initialScreenRepository: InitialScreenRepository,
    private val smsRetrieverRepository: SMSRetrieverRepository,
    private val specialCloudIdRepository: SpecialCloudIdRepository,
    private val clipboardRepository: ClipboardRepository,
    private val phoneConfirmationRepository: PhoneConfirmationRepository,
    private val initialDownloaderRepository: InitialDownloaderRepository,
    private val navigator: AppNavigator,
    private val resultNavigator: ResultNavigator,
) : BaseViewModel() {

    fun interface Factory {
        fun create(phoneNumber: PhoneNumber): PhoneCodeConfirmViewModel
    }
}
