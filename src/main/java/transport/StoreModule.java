package transport;

import android.content.Context;

import network.WallClock;
import scheduling.SchedulerConfig;
import scheduling.WorkScheduler;
import store.EventStore;

/**
 * Provides the work scheduler; it reads the clock through the config.
 */
public abstract class StoreModule {
    public static WorkScheduler provideStore(Context context, EventStore eventStore, SchedulerConfig config, WallClock clock) {
        return new WorkScheduler(eventStore, config);
    }
}
