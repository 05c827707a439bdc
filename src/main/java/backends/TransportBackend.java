package backends;

import runtime.TransportEvent;

/**
 * A backend that delivers events; it may add its own data to an event before the event is stored.
 */
public interface TransportBackend {
    TransportEvent prepare(TransportEvent event);
}
