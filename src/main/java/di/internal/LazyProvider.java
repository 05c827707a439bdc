package di.internal;

import javax.inject.Provider;

/** A {@link Provider} with no members of its own. */
public interface LazyProvider<T> extends Provider<T> {}
