package cz.dorvezo.android.reactive.softphone.repository.di

import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepository
import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.LocaleRepository
import cz.dorvezo.android.reactive.softphone.repository.LocaleRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.WizardRepository
import cz.dorvezo.android.reactive.softphone.repository.WizardRepositoryImpl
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
}
