package scheduling;

import network.WallClock;

/**
 * When a backend's next upload may run: 30 s after scheduling, doubled for each further attempt.
 */
public class SchedulerConfig {
    private static final long BASE_DELAY_MS = 30000;
    private final WallClock clock;

    public SchedulerConfig(WallClock clock) {
        this.clock = clock;
    }

    /** Clock time at which the given attempt (1 for the first) is due. */
    public long getDueTime(int attempt) {
        return clock.getTime() + (BASE_DELAY_MS << Math.min(Math.max(attempt - 1, 0), 10));
    }
}
