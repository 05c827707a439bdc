package transport;

import callback.PreloadCallback;
import runtime.CloseCallback;
import runtime.TransportContext;

/**
 * Takes an event for a backend and reports to the callback whether it was scheduled.
 */
public interface EventDispatcher {
    void dispatch(TransportContext transportContext, CloseCallback event, PreloadCallback callback);
}
