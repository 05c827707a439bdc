/*
 * Provides a SchedulerConfig by passing the WallClock from its single provider to
 * ServiceModule.provideModule.
 */
package transport;

import di.internal.LazyProvider;
import di.Preconditions;

import javax.inject.Provider;

import network.WallClock;

import scheduling.SchedulerConfig;

public final class ModuleServiceFactory implements LazyProvider<SchedulerConfig> {
  public final Provider module;

  public ModuleServiceFactory(Provider module) {
    this.module = module;
  }

  @Override
  public SchedulerConfig get() {
    return provideService((WallClock) module.get());
  }

  public static ModuleServiceFactory create(Provider module) {
    return new ModuleServiceFactory(module);
  }

  public static SchedulerConfig provideService(WallClock clock) {
    // A null from the module fails at this check with the given message instead of being handed to
    // whatever requested the config.
    return Preconditions.checkNotNull(ServiceModule.provideModule(clock), "Cannot return null from a non-@Nullable @Provides method");
  }
}
