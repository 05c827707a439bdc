package store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import runtime.CloseCallback;
import runtime.TransportContext;

/**
 * Holds the events that wait for upload, per backend, in the order they came.
 */
public class ConfigSetter {
    private final Map<String, List<CloseCallback>> events = new HashMap<>();

    public synchronized void persist(TransportContext transportContext, CloseCallback event) {
        String name = transportContext.getBackendName();
        List<CloseCallback> list = events.get(name);
        if (list == null) {
            list = new ArrayList<>();
            events.put(name, list);
        }
        list.add(event);
    }

    /** The events waiting for the context's backend. */
    public synchronized List<CloseCallback> loadEvents(TransportContext transportContext) {
        List<CloseCallback> list = events.get(transportContext.getBackendName());
        return list == null ? new ArrayList<CloseCallback>() : new ArrayList<>(list);
    }
}
