/*
 * Builds a new scheduler config around the given wall clock on every call.
 */
package transport;

import network.WallClock;
import scheduling.SchedulerConfig;

/**
 * Provides the scheduler config.
 */
public abstract class ServiceModule {
    public static SchedulerConfig provideModule(WallClock clock) {
        return new SchedulerConfig(clock);
    }
}
