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

import backends.AdConfig;
import backends.CollageGridView;
import di.internal.DoubleCheckProvider;
import network.AdMobNetwork;
import runtime.CloseCallback;
import runtime.TransportContext;
import scheduling.TransportRuntime;
import store.ConfigSetter;
import sync.Scheduler;

public class EventSchedulerFactoryTest {
    private final List<Exception> results = new ArrayList<>();
    private final CloseCallback decorated = new CloseCallback("decorated", new byte[] {1});
    private ConfigSetter store;
    private TransportRuntime workScheduler;
    private EventScheduler eventScheduler;

    @Before
    public void wire() {
        final Executor direct = Runnable::run;
        Provider clock = AdMobNetwork::new;
        Provider storeProvider = DoubleCheckProvider.wrap(ConfigSetter::new);
        Provider runtimeProvider = DoubleCheckProvider.wrap(StoreFactory.create(() -> null, storeProvider, ModuleServiceFactory.create(clock), clock));
        CollageGridView backend = event -> decorated;
        eventScheduler = EventSchedulerFactory.create(() -> direct,
                () -> new AdConfig(Collections.singletonMap("cct", backend)),
                runtimeProvider, storeProvider, () -> new Scheduler(direct)).get();
        store = (ConfigSetter) storeProvider.get();
        workScheduler = (TransportRuntime) runtimeProvider.get();
    }

    @Test
    public void eventReachesStoreAndWorkScheduler() {
        TransportContext context = new TransportContext("cct");
        long before = System.currentTimeMillis();
        eventScheduler.dispatch(context, new CloseCallback("click", new byte[0]), results::add);

        assertEquals(Collections.singletonList(null), results);
        assertEquals(Collections.singletonList(decorated), store.loadEvents(context));
        assertNotNull(workScheduler.getDueTime(context));
        assertTrue(workScheduler.getDueTime(context) > before);
    }

    @Test
    public void missingBackendReportsError() {
        TransportContext context = new TransportContext("none");
        eventScheduler.dispatch(context, new CloseCallback("click", new byte[0]), results::add);

        assertEquals(1, results.size());
        assertSame(IllegalArgumentException.class, results.get(0).getClass());
        assertTrue(store.loadEvents(context).isEmpty());
        assertNull(workScheduler.getDueTime(context));
    }
}
