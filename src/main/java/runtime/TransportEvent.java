package runtime;

/**
 * One event on its way to a backend: its name and its payload.
 */
public final class TransportEvent {
    public final String name;
    public final byte[] payload;

    public TransportEvent(String name, byte[] payload) {
        this.name = name;
        this.payload = payload;
    }
}
