package runtime;

/**
 * Where an event goes: the name of the backend that delivers it.
 */
public final class TransportContext {
    private final String backendName;

    public TransportContext(String backendName) {
        this.backendName = backendName;
    }

    public String getBackendName() {
        return backendName;
    }
}
