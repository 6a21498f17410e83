/*
 * Exposes the login view models' assisted factories through a Hilt entry point, so composables can
 * build them without Hilt's own view model lookup. LoginViewModelFactoriesModule builds each
 * factory from its *_Factory class, made from Provider.get method references, wrapped in the
 * matching *_Factory_Impl. loginViewModel reads the entry point from the application context and
 * gives viewModel a creation lambda. That lambda runs only when the current owner has no such view
 * model yet.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.di

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.data.screen.routing.ResultNavigator
import cz.dorvezo.android.reactive.softphone.repository.ClipboardRepository
import cz.dorvezo.android.reactive.softphone.repository.InitialDownloaderRepository
import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepository
import cz.dorvezo.android.reactive.softphone.repository.PhoneConfirmationRepository
import cz.dorvezo.android.reactive.softphone.repository.SMSRetrieverRepository
import cz.dorvezo.android.reactive.softphone.repository.SpecialCloudIdRepository
import cz.dorvezo.android.reactive.softphone.screen.login.host.viewmodel.TroubleshootingViewModel
import cz.dorvezo.android.reactive.softphone.screen.login.host.viewmodel.TroubleshootingViewModel_Factory
import cz.dorvezo.android.reactive.softphone.screen.login.host.viewmodel.TroubleshootingViewModel_Factory_Impl
import cz.dorvezo.android.reactive.softphone.screen.login.phone.viewmodel.PhoneCodeConfirmViewModel
import cz.dorvezo.android.reactive.softphone.screen.login.phone.viewmodel.PhoneCodeConfirmViewModel_Factory
import cz.dorvezo.android.reactive.softphone.screen.login.phone.viewmodel.PhoneCodeConfirmViewModel_Factory_Impl
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider

/** The login view models' assisted factories, made by their hand-written *_Factory classes. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LoginViewModelFactories {
    fun troubleshooting(): TroubleshootingViewModel.Factory

    fun phoneCodeConfirm(): PhoneCodeConfirmViewModel.Factory
}

@Module
@InstallIn(SingletonComponent::class)
object LoginViewModelFactoriesModule {
    /**
     * Unscoped, so each request for the factory builds a new one. The Impl's create returns a
     * Provider, and get() yields the factory itself. The repository and navigator are fetched
     * through their providers when a view model is created, not when the factory is made.
     */
    @Provides
    fun troubleshooting(
        initialScreenRepository: Provider<InitialScreenRepository>,
        navigator: Provider<AppNavigator>,
    ): TroubleshootingViewModel.Factory = TroubleshootingViewModel_Factory_Impl.create(
        TroubleshootingViewModel_Factory.create(initialScreenRepository::get, navigator::get)
    ).get()

    /**
     * The eight providers go to PhoneCodeConfirmViewModel_Factory.create in the order shown, which
     * must match that class's parameters. As above, each one is read only when a view model is
     * built.
     */
    @Provides
    fun phoneCodeConfirm(
        initialScreenRepository: Provider<InitialScreenRepository>,
        smsRetrieverRepository: Provider<SMSRetrieverRepository>,
        specialCloudIdRepository: Provider<SpecialCloudIdRepository>,
        clipboardRepository: Provider<ClipboardRepository>,
        phoneConfirmationRepository: Provider<PhoneConfirmationRepository>,
        initialDownloaderRepository: Provider<InitialDownloaderRepository>,
        navigator: Provider<AppNavigator>,
        resultNavigator: Provider<ResultNavigator>,
    ): PhoneCodeConfirmViewModel.Factory = PhoneCodeConfirmViewModel_Factory_Impl.create(
        PhoneCodeConfirmViewModel_Factory.create(
            initialScreenRepository::get,
            smsRetrieverRepository::get,
            specialCloudIdRepository::get,
            clipboardRepository::get,
            phoneConfirmationRepository::get,
            initialDownloaderRepository::get,
            navigator::get,
            resultNavigator::get,
        )
    ).get()
}

/** The view model of this destination, built once by [create] from the login factories. */
@Composable
inline fun <reified VM : ViewModel> loginViewModel(crossinline create: LoginViewModelFactories.() -> VM): VM {
    // fromApplication needs the application context, so the composable's context is reduced to it
    // before the entry point is read.
    val factories = EntryPointAccessors.fromApplication(LocalContext.current.applicationContext, LoginViewModelFactories::class.java)
    // viewModel stores the result in the current ViewModelStoreOwner, keyed by VM's class. create
    // therefore runs once per owner, and later calls get back the stored instance.
    return viewModel { factories.create() }
}
