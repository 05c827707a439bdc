/*
 * Dependency-injection factory that builds an EventScheduler from five providers. It fetches a
 * fresh value from each provider on every get call. transportProvider supplies the WorkScheduler
 * argument. The static newInstance builds the same object from values that are already resolved.
 */
package transport;

import di.internal.LazyProvider;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import backends.BackendRegistry;

import scheduling.WorkScheduler;

import store.EventStore;

import sync.Scheduler;

public final class EventSchedulerFactory implements LazyProvider<EventScheduler> {
  public final Provider executorProvider;

  public final Provider backendsProvider;

  public final Provider transportProvider;

  public final Provider eventStoreProvider;

  public final Provider schedulerProvider;

  public EventSchedulerFactory(Provider executorProvider,
      Provider backendsProvider, Provider transportProvider,
      Provider eventStoreProvider, Provider schedulerProvider) {
    this.executorProvider = executorProvider;
    this.backendsProvider = backendsProvider;
    this.transportProvider = transportProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EventScheduler get() {
    // The providers are raw, so each value is cast here. A provider that supplies the wrong type
    // fails with ClassCastException when get is called, not when the factory is constructed.
    return newInstance((Executor) executorProvider.get(), (BackendRegistry) backendsProvider.get(), (WorkScheduler) transportProvider.get(), (EventStore) eventStoreProvider.get(), (Scheduler) schedulerProvider.get());
  }

  public static EventSchedulerFactory create(Provider executorProvider,
      Provider backendsProvider, Provider transportProvider,
      Provider eventStoreProvider, Provider schedulerProvider) {
    // create is only a static way to call the constructor, and it stores the providers without
    // calling them.
    return new EventSchedulerFactory(executorProvider, backendsProvider, transportProvider, eventStoreProvider, schedulerProvider);
  }

  public static EventScheduler newInstance(Executor executor, BackendRegistry backends,
      WorkScheduler transport, EventStore eventStore, Scheduler scheduler) {
    return new EventScheduler(executor, backends, transport, eventStore, scheduler);
  }
}
