package transport;

import di.internal.LazyProvider;
import di.Preconditions;

import javax.inject.Provider;

import network.AdMobNetwork;

import scheduling.AppLovinNetwork;

/**
 * Resolves module on every get(). Nothing is cached.
 */
public final class ModuleServiceFactory implements LazyProvider<AppLovinNetwork> {
  public final Provider module;

  public ModuleServiceFactory(Provider module) {
    this.module = module;
  }

  @Override
  public AppLovinNetwork get() {
    return provideService((AdMobNetwork) module.get());
  }

  public static ModuleServiceFactory create(Provider module) {
    return new ModuleServiceFactory(module);
  }

  public static AppLovinNetwork provideService(AdMobNetwork module) {
    // A null from ServiceModule.provideModule fails here with this message instead of reaching
    // injected code.
    return Preconditions.checkNotNull(ServiceModule.provideModule(module), "Cannot return null from a non-@Nullable @Provides method");
  }
}
