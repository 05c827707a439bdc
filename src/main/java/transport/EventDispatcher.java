package transport;

import callback.TransportScheduleCallback;
import runtime.TransportEvent;
import runtime.TransportContext;

/**
 * Takes an event for a backend and reports to the callback whether it was scheduled.
 */
public interface EventDispatcher {
    void dispatch(TransportContext transportContext, TransportEvent event, TransportScheduleCallback callback);
}
