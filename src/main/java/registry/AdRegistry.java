/*
 * Keeps one process-wide list of tracked ads, guarded by the instance lock; nothing removes
 * entries and duplicates are kept.
 */
package registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tracking.TrackedAd;

/**
 * The ads whose views are tracked.
 */
public class AdRegistry {
    private static final AdRegistry instance = new AdRegistry();
    private final List<TrackedAd> ads = new ArrayList<>();

    public static AdRegistry getInstance() {
        return instance;
    }

    public synchronized void add(TrackedAd ad) {
        ads.add(ad);
    }

    public synchronized Collection<TrackedAd> getAds() {
        // A copy, so callers iterate without the lock.
        return new ArrayList<>(ads);
    }
}
