package store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import runtime.TransportEvent;
import runtime.TransportContext;

/**
 * Holds the events that wait for upload, per backend, in the order they came.
 */
public class EventStore {
    private final Map<String, List<TransportEvent>> events = new HashMap<>();

    public synchronized void persist(TransportContext transportContext, TransportEvent event) {
        String name = transportContext.getBackendName();
        List<TransportEvent> list = events.get(name);
        if (list == null) {
            list = new ArrayList<>();
            events.put(name, list);
        }
        list.add(event);
    }

    /** The events waiting for the context's backend. */
    public synchronized List<TransportEvent> loadEvents(TransportContext transportContext) {
        List<TransportEvent> list = events.get(transportContext.getBackendName());
        return list == null ? new ArrayList<TransportEvent>() : new ArrayList<>(list);
    }
}
