package scheduling;

import java.util.HashMap;
import java.util.Map;

import runtime.TransportContext;
import store.EventStore;

/**
 * The work scheduler: books an upload for each backend that has stored events. A backend keeps
 * one booking; a later call does not move it.
 */
public class WorkScheduler {
    private final EventStore eventStore;
    private final SchedulerConfig config;
    private final Map<String, Long> dueTimes = new HashMap<>();

    public WorkScheduler(EventStore eventStore, SchedulerConfig config) {
        this.eventStore = eventStore;
        this.config = config;
    }

    public synchronized void send(TransportContext transportContext, int attempt) {
        String name = transportContext.getBackendName();
        if (dueTimes.containsKey(name) || eventStore.loadEvents(transportContext).isEmpty()) {
            return;
        }
        dueTimes.put(name, config.getDueTime(attempt));
    }

    /** Clock time of the upload booked for the context's backend, or null when none is. */
    public synchronized Long getDueTime(TransportContext transportContext) {
        return dueTimes.get(transportContext.getBackendName());
    }
}
