package cz.dorvezo.android.reactive.softphone.repository.di

import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepository
import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.LocaleRepository
import cz.dorvezo.android.reactive.softphone.repository.LocaleRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.WizardRepository
import cz.dorvezo.android.reactive.softphone.repository.WizardRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.SMSRetrieverRepository
import cz.dorvezo.android.reactive.softphone.repository.SMSRetrieverRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.SpecialCloudIdRepository
import cz.dorvezo.android.reactive.softphone.repository.SpecialCloudIdRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.ClipboardRepository
import cz.dorvezo.android.reactive.softphone.repository.ClipboardRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.PhoneConfirmationRepository
import cz.dorvezo.android.reactive.softphone.repository.PhoneConfirmationRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.InitialDownloaderRepository
import cz.dorvezo.android.reactive.softphone.repository.InitialDownloaderRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Binds
    abstract fun bindInitialScreenRepository(repository: InitialScreenRepositoryImpl): InitialScreenRepository

    @Binds
    abstract fun bindLocaleRepository(repository: LocaleRepositoryImpl): LocaleRepository

    @Binds
    abstract fun bindWizardRepository(repository: WizardRepositoryImpl): WizardRepository

    @Binds
    abstract fun bindSMSRetrieverRepository(repository: SMSRetrieverRepositoryImpl): SMSRetrieverRepository

    @Binds
    abstract fun bindSpecialCloudIdRepository(repository: SpecialCloudIdRepositoryImpl): SpecialCloudIdRepository

    @Binds
    abstract fun bindClipboardRepository(repository: ClipboardRepositoryImpl): ClipboardRepository

    @Binds
    abstract fun bindPhoneConfirmationRepository(repository: PhoneConfirmationRepositoryImpl): PhoneConfirmationRepository

    @Binds
    abstract fun bindInitialDownloaderRepository(repository: InitialDownloaderRepositoryImpl): InitialDownloaderRepository

    @Binds
    abstract fun bindContactsRepository(repository: ContactsRepositoryImpl): ContactsRepository
}
