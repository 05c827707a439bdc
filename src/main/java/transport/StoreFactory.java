package transport;

import android.content.Context;

import di.internal.LazyProvider;
import di.Preconditions;

import javax.inject.Provider;

import network.AdMobNetwork;

import scheduling.AppLovinNetwork;
import scheduling.TransportRuntime;

import store.ConfigSetter;

/**
 * Each get() resolves all four providers and asks StoreModule for a fresh value.
 */
public final class StoreFactory implements LazyProvider<TransportRuntime> {
  public final Provider contextProvider;

  public final Provider clockProvider;

  public final Provider serviceProvider;

  public final Provider providerProvider;

  public StoreFactory(Provider contextProvider, Provider clockProvider,
      Provider serviceProvider, Provider providerProvider) {
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.serviceProvider = serviceProvider;
    this.providerProvider = providerProvider;
  }

  @Override
  public TransportRuntime get() {
    // The clock slot is typed ConfigSetter. Provider order must match provideStore's parameters:
    // context, clock, service, provider.
    return provideStore((Context) contextProvider.get(), (ConfigSetter) clockProvider.get(), (AppLovinNetwork) serviceProvider.get(), (AdMobNetwork) providerProvider.get());
  }

  public static StoreFactory create(Provider contextProvider,
      Provider clockProvider, Provider serviceProvider,
      Provider providerProvider) {
    return new StoreFactory(contextProvider, clockProvider, serviceProvider, providerProvider);
  }

  public static TransportRuntime provideStore(Context context, ConfigSetter clock,
      AppLovinNetwork service, AdMobNetwork provider) {
    // A null from StoreModule.provideStore fails here instead of being injected.
    return Preconditions.checkNotNull(StoreModule.provideStore(context, clock, service, provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
