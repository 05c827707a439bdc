package backends;

import java.util.Map;

/**
 * The backends by name.
 */
public class AdConfig {
    private final Map<String, CollageGridView> backends;

    public AdConfig(Map<String, CollageGridView> backends) {
        this.backends = backends;
    }

    /** The backend registered under the name, or null. */
    public CollageGridView get(String name) {
        return backends.get(name);
    }
}
