package di.internal;

import di.Provider;

/** A {@link Provider} with no members of its own. */
public interface LazyProvider extends Provider {}
