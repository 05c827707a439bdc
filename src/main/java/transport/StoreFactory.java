/*
 * Provides a WorkScheduler by resolving the context, event store, config and clock from four
 * providers and passing them to StoreModule.provideStore. The providers are resolved again on each
 * get call, and a null result is rejected by the check in provideStore.
 */
package transport;

import android.content.Context;

import di.internal.LazyProvider;
import di.Preconditions;

import javax.inject.Provider;

import network.WallClock;

import scheduling.SchedulerConfig;
import scheduling.WorkScheduler;

import store.EventStore;

public final class StoreFactory implements LazyProvider<WorkScheduler> {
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
  public WorkScheduler get() {
    // clockProvider gives the event store, serviceProvider the config and providerProvider the
    // clock, in provideStore's parameter order.
    return provideStore((Context) contextProvider.get(), (EventStore) clockProvider.get(), (SchedulerConfig) serviceProvider.get(), (WallClock) providerProvider.get());
  }

  public static StoreFactory create(Provider contextProvider,
      Provider clockProvider, Provider serviceProvider,
      Provider providerProvider) {
    return new StoreFactory(contextProvider, clockProvider, serviceProvider, providerProvider);
  }

  /**
   * The static form lets a caller that already holds the four values build the WorkScheduler
   * without providers.
   */
  public static WorkScheduler provideStore(Context context, EventStore eventStore,
      SchedulerConfig config, WallClock clock) {
    return Preconditions.checkNotNull(StoreModule.provideStore(context, eventStore, config, clock), "Cannot return null from a non-@Nullable @Provides method");
  }
}
