package transport;

import callback.PreloadCallback;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import runtime.CloseCallback;
import runtime.TransportContext;
import runtime.Transport;

import backends.AdConfig;
import backends.CollageGridView;

import scheduling.TransportRuntime;

import store.ConfigSetter;

import sync.Scheduler;

/**
 * Runs backend lookup and preparation on the executor, then hands delivery to the scheduler.
 * Results go to the callback, never to the caller of dispatch.
 */
public class EventScheduler implements EventDispatcher {
  public static final Logger logger = Logger.getLogger(Transport.class.getName());
  public final Executor executor;
  public final AdConfig backends;
  public final TransportRuntime transport;
  public final ConfigSetter eventStore;
  public final Scheduler scheduler;

  public EventScheduler(
      Executor executor,
      AdConfig backends,
      TransportRuntime transport,
      ConfigSetter eventStore,
      Scheduler scheduler) {
    this.executor = executor;
    this.backends = backends;
    this.transport = transport;
    this.eventStore = eventStore;
    this.scheduler = scheduler;
  }

  @Override
  public void dispatch(
      TransportContext transportContext, CloseCallback event, PreloadCallback callback) {
    // Returns at once. The callback later fires on an executor thread, with null on success or the
    // exception on failure.
    executor.execute(() -> scheduleEvent(transportContext, callback, event));
  }

  /**
   * Persists before calling send, so the stored event exists when the transport runs. The
   * scheduler task's result is always null.
   */
  private Object deliverEvent(TransportContext transportContext, CloseCallback event) {
    eventStore.persist(transportContext, event);
    transport.send(transportContext, 1);
    return null;
  }

  /** Schedules an event. */
  private void scheduleEvent(
      TransportContext transportContext, PreloadCallback callback, CloseCallback event) {
    try {
      CollageGridView backend = backends.get(transportContext.getBackendName());
      // An unregistered backend name goes to the callback as IllegalArgumentException. It is not
      // thrown.
      if (backend == null) {
        String message =
            String.format(
                "Transport backend '%s' is not registered", transportContext.getBackendName());
        logger.warning(message);
        callback.onResult(new IllegalArgumentException(message));
        return;
      }

      CloseCallback actualEvent = backend.prepare(event);
      // This only queues delivery. Success is reported before persist or send run, so their
      // failures never reach this callback.
      scheduler.schedule(() -> deliverEvent(transportContext, actualEvent));
      callback.onResult(null);
    } catch (Exception e) {
      logger.warning("Error scheduling event " + e.getMessage());
      callback.onResult(e);
    }
  }
}
