package backends;

import java.util.Map;

/**
 * The backends by name.
 */
public class BackendRegistry {
    private final Map<String, TransportBackend> backends;

    public BackendRegistry(Map<String, TransportBackend> backends) {
        this.backends = backends;
    }

    /** The backend registered under the name, or null. */
    public TransportBackend get(String name) {
        return backends.get(name);
    }
}
