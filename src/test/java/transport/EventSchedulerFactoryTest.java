/*
 * Builds an EventScheduler through EventSchedulerFactory with inline executors and a registry
 * whose only backend, "cct", turns every event into decorated. It reads back the store and work
 * scheduler from the same providers it passed in. It checks that dispatch reports success, stores
 * the event and sets a due time. For an unknown backend, it checks that dispatch reports an error
 * and does neither.
 */
package transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import org.junit.Before;
import org.junit.Test;

import backends.BackendRegistry;
import backends.TransportBackend;
import di.internal.DoubleCheckProvider;
import network.WallClock;
import runtime.TransportEvent;
import runtime.TransportContext;
import scheduling.WorkScheduler;
import store.EventStore;
import sync.Scheduler;

public class EventSchedulerFactoryTest {
    /**
     * Callback results in order; a null entry means success.
     */
    private final List<Exception> results = new ArrayList<>();
    private final TransportEvent decorated = new TransportEvent("decorated", new byte[] {1});
    private EventStore store;
    private WorkScheduler workScheduler;
    private EventScheduler eventScheduler;

    @Before
    public void wire() {
        // Running tasks inline makes dispatch finish before the assertions run.
        final Executor direct = Runnable::run;
        Provider clock = WallClock::new;
        Provider storeProvider = DoubleCheckProvider.wrap(EventStore::new);
        Provider runtimeProvider = DoubleCheckProvider.wrap(StoreFactory.create(() -> null, storeProvider, ModuleServiceFactory.create(clock), clock));
        TransportBackend backend = event -> decorated;
        eventScheduler = EventSchedulerFactory.create(() -> direct,
                () -> new BackendRegistry(Collections.singletonMap("cct", backend)),
                runtimeProvider, storeProvider, () -> new Scheduler(direct)).get();
        // Read from the providers handed to the factory, so the checks see what the scheduler
        // wrote.
        store = (EventStore) storeProvider.get();
        // The object from the runtime provider is also the WorkScheduler.
        workScheduler = (WorkScheduler) runtimeProvider.get();
    }

    @Test
    public void eventReachesStoreAndWorkScheduler() {
        TransportContext context = new TransportContext("cct");
        long before = System.currentTimeMillis();
        eventScheduler.dispatch(context, new TransportEvent("click", new byte[0]), results::add);

        // Exactly one callback, with null for success.
        assertEquals(Collections.singletonList(null), results);
        // The stored event is the backend's output, not the event that was dispatched.
        assertEquals(Collections.singletonList(decorated), store.loadEvents(context));
        assertNotNull(workScheduler.getDueTime(context));
        // The due time lies after the moment read just before dispatch.
        assertTrue(workScheduler.getDueTime(context) > before);
    }

    @Test
    public void missingBackendReportsError() {
        TransportContext context = new TransportContext("none");
        eventScheduler.dispatch(context, new TransportEvent("click", new byte[0]), results::add);

        assertEquals(1, results.size());
        // The exact class is checked, not a subclass.
        assertSame(IllegalArgumentException.class, results.get(0).getClass());
        assertTrue(store.loadEvents(context).isEmpty());
        assertNull(workScheduler.getDueTime(context));
    }
}
