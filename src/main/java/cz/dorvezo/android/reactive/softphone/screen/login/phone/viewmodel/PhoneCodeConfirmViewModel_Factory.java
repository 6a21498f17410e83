/*
 * Builds PhoneCodeConfirmViewModel instances by joining a PhoneNumber route supplied by the caller
 * with eight collaborators, six repositories and two navigators, taken from injected providers.
 * The factory is made once through create, which only stores the providers; get then runs once per
 * view model and hands everything to newInstance. PhoneCodeConfirmViewModel_Factory_Impl forwards
 * its create calls to get. No state is kept besides the eight final provider references.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.phone.viewmodel;

import cz.dorvezo.android.data.routing.routes.PhoneNumber;
import cz.dorvezo.android.data.screen.routing.AppNavigator;
import cz.dorvezo.android.data.screen.routing.ResultNavigator;
import cz.dorvezo.android.reactive.softphone.repository.ClipboardRepository;
import cz.dorvezo.android.reactive.softphone.repository.InitialDownloaderRepository;
import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepository;
import cz.dorvezo.android.reactive.softphone.repository.PhoneConfirmationRepository;
import cz.dorvezo.android.reactive.softphone.repository.SMSRetrieverRepository;
import cz.dorvezo.android.reactive.softphone.repository.SpecialCloudIdRepository;

import dagger.internal.Provider;

public final class PhoneCodeConfirmViewModel_Factory {
  /**
   * The eight provider fields are set once in the constructor and never reassigned; their order
   * follows the view model constructor's parameters, and the same order is repeated in create, the
   * constructor, get and newInstance.
   */
  private final Provider<InitialScreenRepository> initialScreenRepositoryProvider;

  private final Provider<SMSRetrieverRepository> smsRetrieverRepositoryProvider;

  private final Provider<SpecialCloudIdRepository> specialCloudIdRepositoryProvider;

  private final Provider<ClipboardRepository> clipboardRepositoryProvider;

  private final Provider<PhoneConfirmationRepository> phoneConfirmationRepositoryProvider;

  private final Provider<InitialDownloaderRepository> initialDownloaderRepositoryProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<ResultNavigator> resultNavigatorProvider;

  /**
   * Private so instances come only from create; it stores the providers without asking any of them
   * for a value, so no dependency is built until get runs.
   */
  private PhoneCodeConfirmViewModel_Factory(
      Provider<InitialScreenRepository> initialScreenRepositoryProvider,
      Provider<SMSRetrieverRepository> smsRetrieverRepositoryProvider,
      Provider<SpecialCloudIdRepository> specialCloudIdRepositoryProvider,
      Provider<ClipboardRepository> clipboardRepositoryProvider,
      Provider<PhoneConfirmationRepository> phoneConfirmationRepositoryProvider,
      Provider<InitialDownloaderRepository> initialDownloaderRepositoryProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<ResultNavigator> resultNavigatorProvider) {
    this.initialScreenRepositoryProvider = initialScreenRepositoryProvider;
    this.smsRetrieverRepositoryProvider = smsRetrieverRepositoryProvider;
    this.specialCloudIdRepositoryProvider = specialCloudIdRepositoryProvider;
    this.clipboardRepositoryProvider = clipboardRepositoryProvider;
    this.phoneConfirmationRepositoryProvider = phoneConfirmationRepositoryProvider;
    this.initialDownloaderRepositoryProvider = initialDownloaderRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.resultNavigatorProvider = resultNavigatorProvider;
  }

  /**
   * Resolves each provider in turn, in the view model constructor's parameter order, then calls
   * newInstance. Because every provider is asked again per call, two view models from two calls
   * share collaborators only if the providers return the same instances. An exception thrown by
   * any provider propagates before the view model is constructed.
   */
  public PhoneCodeConfirmViewModel get(PhoneNumber route) {
    return newInstance(route, initialScreenRepositoryProvider.get(), smsRetrieverRepositoryProvider.get(), specialCloudIdRepositoryProvider.get(), clipboardRepositoryProvider.get(), phoneConfirmationRepositoryProvider.get(), initialDownloaderRepositoryProvider.get(), navigatorProvider.get(), resultNavigatorProvider.get());
  }

  public static PhoneCodeConfirmViewModel_Factory create(
      Provider<InitialScreenRepository> initialScreenRepositoryProvider,
      Provider<SMSRetrieverRepository> smsRetrieverRepositoryProvider,
      Provider<SpecialCloudIdRepository> specialCloudIdRepositoryProvider,
      Provider<ClipboardRepository> clipboardRepositoryProvider,
      Provider<PhoneConfirmationRepository> phoneConfirmationRepositoryProvider,
      Provider<InitialDownloaderRepository> initialDownloaderRepositoryProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<ResultNavigator> resultNavigatorProvider) {
    return new PhoneCodeConfirmViewModel_Factory(initialScreenRepositoryProvider, smsRetrieverRepositoryProvider, specialCloudIdRepositoryProvider, clipboardRepositoryProvider, phoneConfirmationRepositoryProvider, initialDownloaderRepositoryProvider, navigatorProvider, resultNavigatorProvider);
  }

  /**
   * Lets a caller that already holds all nine values build the view model directly, without the
   * providers; get also goes through here, so both paths construct the object the same way.
   */
  public static PhoneCodeConfirmViewModel newInstance(PhoneNumber route,
      InitialScreenRepository initialScreenRepository,
      SMSRetrieverRepository smsRetrieverRepository,
      SpecialCloudIdRepository specialCloudIdRepository,
      ClipboardRepository clipboardRepository,
      PhoneConfirmationRepository phoneConfirmationRepository,
      InitialDownloaderRepository initialDownloaderRepository, AppNavigator navigator,
      ResultNavigator resultNavigator) {
    return new PhoneCodeConfirmViewModel(route, initialScreenRepository, smsRetrieverRepository, specialCloudIdRepository, clipboardRepository, phoneConfirmationRepository, initialDownloaderRepository, navigator, resultNavigator);
  }
}
