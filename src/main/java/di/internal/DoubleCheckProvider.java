package di.internal;

import di.Preconditions;

import javax.inject.Provider;

/**
 * Decorates a {@link Provider} so that the delegate is asked for an instance only once; that
 * instance is then returned on every later call.
 */
public final class DoubleCheckProvider implements Provider {
    /**
     * Sentinel that no delegate result can equal, so a null from the delegate still counts as
     * stored.
     */
    public static final Object UNSET = new Object();

    public volatile Provider delegate;
    /**
     * Volatile so the unlocked first read in get() sees an instance written under the lock.
     */
    public volatile Object instance = UNSET;

    public DoubleCheckProvider(Provider delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns a {@link DoubleCheckProvider} decorating the {@code delegate}, if the {@code delegate}
     * is not already a {@link DoubleCheckProvider}.
     */
    public static Provider wrap(Provider delegate) {
        Preconditions.checkNotNull(delegate);
        // An existing wrapper is returned as is, so a provider never gets two layers of locking
        // and caching.
        if (delegate instanceof DoubleCheckProvider) {
            return delegate;
        }
        return new DoubleCheckProvider(delegate);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    // The lock is reentrant, so a nested get() from inside the delegate on this
                    // thread can store an instance before this call does.
                    result = delegate.get();
                    instance = reentrantCheck(instance, result);

                    /* Null out the reference to the provider. We are never going to need it again, so we
                     * can make it eligible for GC. */
                    delegate = null;
                }
            }
        }
        return result;
    }

    /** Checks for re-entrant calls returning different results. */
    public static Object reentrantCheck(Object currentInstance, Object newInstance) {
        // Any value other than UNSET means a nested call already stored a result.
        boolean isReentrant = currentInstance != UNSET;
        if (isReentrant && currentInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + currentInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return newInstance;
    }
}
