/*
 * Builds TroubleshootingViewModel instances by combining an ErrorDialog route passed in at call
 * time with a repository and a navigator taken from injected providers. A caller obtains the
 * factory once through create, which only stores the providers, and then calls get once per view
 * model; TroubleshootingViewModel_Factory_Impl forwards its create calls to get.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.host.viewmodel;

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes;
import cz.dorvezo.android.data.screen.routing.AppNavigator;
import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepository;

import dagger.internal.Provider;

public final class TroubleshootingViewModel_Factory {
  private final Provider<InitialScreenRepository> initialScreenRepositoryProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private TroubleshootingViewModel_Factory(
      Provider<InitialScreenRepository> initialScreenRepositoryProvider,
      Provider<AppNavigator> navigatorProvider) {
    this.initialScreenRepositoryProvider = initialScreenRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Both providers are asked again on every call, so each new view model receives whatever
   * instances they return at that moment.
   */
  public TroubleshootingViewModel get(ReactiveRoutes.Login.ErrorDialog route) {
    return newInstance(route, initialScreenRepositoryProvider.get(), navigatorProvider.get());
  }

  public static TroubleshootingViewModel_Factory create(
      Provider<InitialScreenRepository> initialScreenRepositoryProvider,
      Provider<AppNavigator> navigatorProvider) {
    return new TroubleshootingViewModel_Factory(initialScreenRepositoryProvider, navigatorProvider);
  }

  public static TroubleshootingViewModel newInstance(ReactiveRoutes.Login.ErrorDialog route,
      InitialScreenRepository initialScreenRepository, AppNavigator navigator) {
    return new TroubleshootingViewModel(route, initialScreenRepository, navigator);
  }
}
