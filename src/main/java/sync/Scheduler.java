package sync;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

/**
 * Queues critical sections: each runs later on the executor, one at a time.
 */
public class Scheduler {
    private final Executor executor;

    public Scheduler(Executor executor) {
        this.executor = executor;
    }

    public void schedule(final Supplier<?> criticalSection) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (Scheduler.this) {
                    criticalSection.get();
                }
            }
        });
    }
}
