/*
 * Adapts TroubleshootingViewModel_Factory to the TroubleshootingViewModel.Factory interface, so a
 * caller passes only the ErrorDialog route and the delegate's providers fill in the other
 * dependencies.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.host.viewmodel;

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class TroubleshootingViewModel_Factory_Impl implements TroubleshootingViewModel.Factory {
  private final TroubleshootingViewModel_Factory delegateFactory;

  TroubleshootingViewModel_Factory_Impl(TroubleshootingViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TroubleshootingViewModel create(ReactiveRoutes.Login.ErrorDialog route) {
    return delegateFactory.get(route);
  }

  /**
   * This method and createFactoryProvider each wrap a fresh adapter in an InstanceFactory, whose
   * get returns that same adapter every time; they differ only in the provider type returned.
   */
  public static Provider<TroubleshootingViewModel.Factory> create(
      TroubleshootingViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TroubleshootingViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TroubleshootingViewModel.Factory> createFactoryProvider(
      TroubleshootingViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TroubleshootingViewModel_Factory_Impl(delegateFactory));
  }
}
