/*
 * Takes transport events off the caller's thread and arranges for them to be stored and uploaded.
 * dispatch hands work to the executor. scheduleEvent looks up the backend by name, lets it prepare
 * the event, then asks the Scheduler to run deliverEvent, which persists the event and asks the
 * WorkScheduler to send it. The callback reports whether scheduling succeeded, not whether
 * delivery did.
 */
package transport;

import callback.TransportScheduleCallback;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import runtime.TransportEvent;
import runtime.TransportContext;
import runtime.Transport;

import backends.BackendRegistry;
import backends.TransportBackend;

import scheduling.WorkScheduler;

import store.EventStore;

import sync.Scheduler;

public class EventScheduler implements EventDispatcher {
  /**
   * The logger is named after the Transport class rather than this one, so its messages appear
   * under that name.
   */
  public static final Logger logger = Logger.getLogger(Transport.class.getName());
  public final Executor executor;
  public final BackendRegistry backends;
  public final WorkScheduler workScheduler;
  public final EventStore eventStore;
  public final Scheduler scheduler;

  public EventScheduler(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler workScheduler,
      EventStore eventStore,
      Scheduler scheduler) {
    this.executor = executor;
    this.backends = backends;
    this.workScheduler = workScheduler;
    this.eventStore = eventStore;
    this.scheduler = scheduler;
  }

  @Override
  public void dispatch(
      TransportContext transportContext, TransportEvent event, TransportScheduleCallback callback) {
    executor.execute(() -> scheduleEvent(transportContext, callback, event));
  }

  private Object deliverEvent(TransportContext transportContext, TransportEvent event) {
    // Persisting comes first, so the send request finds the event already in the store.
    eventStore.persist(transportContext, event);
    workScheduler.send(transportContext, 1);
    return null;
  }

  /** Schedules an event. */
  private void scheduleEvent(
      TransportContext transportContext, TransportScheduleCallback callback, TransportEvent event) {
    try {
      TransportBackend backend = backends.get(transportContext.getBackendName());
      // An unregistered backend name is reported to the callback as an IllegalArgumentException,
      // and nothing is scheduled.
      if (backend == null) {
        String message =
            String.format(
                "Transport backend '%s' is not registered", transportContext.getBackendName());
        logger.warning(message);
        callback.onResult(new IllegalArgumentException(message));
        return;
      }

      TransportEvent actualEvent = backend.prepare(event);
      scheduler.schedule(() -> deliverEvent(transportContext, actualEvent));
      // Success is reported as soon as delivery is scheduled, before the event has been persisted.
      callback.onResult(null);
    } catch (Exception e) {
      logger.warning("Error scheduling event " + e.getMessage());
      // Exceptions from lookup, prepare or scheduling go to the callback instead of escaping into
      // the executor.
      callback.onResult(e);
    }
  }
}
