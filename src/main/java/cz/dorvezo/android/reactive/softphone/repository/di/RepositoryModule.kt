/*
 * Tells Hilt, for the app-wide component, which object to hand out for each repository interface.
 * The @Binds methods map an interface to its Impl class, which Hilt builds through its @Inject
 * constructor. The companion's @Provides methods return fixed objects instead:
 * ProvisioningServerStandIn for two interfaces and SupportServerStandIn for log upload.
 */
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
import cz.dorvezo.android.reactive.softphone.repository.InitialDownloaderRepository
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.QuickDialRepository
import cz.dorvezo.android.reactive.softphone.repository.QuickDialRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.LogUploadRepository
import cz.dorvezo.stubs.ProvisioningServerStandIn
import cz.dorvezo.stubs.SupportServerStandIn
import dagger.Binds
import dagger.Module
import dagger.Provides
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
    abstract fun bindContactsRepository(repository: ContactsRepositoryImpl): ContactsRepository

    @Binds
    abstract fun bindQuickDialRepository(repository: QuickDialRepositoryImpl): QuickDialRepository

    companion object {
        /**
         * This method is unscoped but returns a Kotlin object, so every injection of either
         * interface receives that one instance. ProvisioningServerStandIn therefore has to
         * implement both PhoneConfirmationRepository and InitialDownloaderRepository.
         */
        @Provides
        fun providePhoneConfirmationRepository(): PhoneConfirmationRepository = ProvisioningServerStandIn

        @Provides
        fun provideInitialDownloaderRepository(): InitialDownloaderRepository = ProvisioningServerStandIn

        /**
         * Same pattern: SupportServerStandIn has to implement LogUploadRepository.
         */
        @Provides
        fun provideLogUploadRepository(): LogUploadRepository = SupportServerStandIn
    }
}
