package runtime;

/**
 * The transport runtime as a whole; its name labels the runtime's log.
 */
public interface Transport {
}
