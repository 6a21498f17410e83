/*
 * Adapts PhoneCodeConfirmViewModel_Factory to the PhoneCodeConfirmViewModel.Factory interface:
 * create takes only a PhoneNumber route and forwards it to the delegate's get, which supplies the
 * other eight dependencies.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.phone.viewmodel;

import cz.dorvezo.android.data.routing.routes.PhoneNumber;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PhoneCodeConfirmViewModel_Factory_Impl implements PhoneCodeConfirmViewModel.Factory {
  private final PhoneCodeConfirmViewModel_Factory delegateFactory;

  PhoneCodeConfirmViewModel_Factory_Impl(PhoneCodeConfirmViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PhoneCodeConfirmViewModel create(PhoneNumber route) {
    return delegateFactory.get(route);
  }

  /**
   * This method and createFactoryProvider each build a fresh adapter around the given delegate and
   * wrap it in an InstanceFactory that returns that one adapter on every get; only the returned
   * provider type differs.
   */
  public static Provider<PhoneCodeConfirmViewModel.Factory> create(
      PhoneCodeConfirmViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PhoneCodeConfirmViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PhoneCodeConfirmViewModel.Factory> createFactoryProvider(
      PhoneCodeConfirmViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PhoneCodeConfirmViewModel_Factory_Impl(delegateFactory));
  }
}
