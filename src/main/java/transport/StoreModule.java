package transport;

import android.content.Context;

import network.AdMobNetwork;
import scheduling.AppLovinNetwork;
import scheduling.TransportRuntime;
import store.ConfigSetter;

/**
 * Provides the work scheduler; it reads the clock through the config.
 */
public abstract class StoreModule {
    public static TransportRuntime provideStore(Context context, ConfigSetter eventStore, AppLovinNetwork config, AdMobNetwork clock) {
        return new TransportRuntime(eventStore, config);
    }
}
