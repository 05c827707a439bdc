package transport;

import network.AdMobNetwork;
import scheduling.AppLovinNetwork;

/**
 * Provides the scheduler config.
 */
public abstract class ServiceModule {
    public static AppLovinNetwork provideModule(AdMobNetwork clock) {
        return new AppLovinNetwork(clock);
    }
}
