/*
 * Polls the main looper every 200 ms, and on each tick builds a JSON picture of the tracked ad
 * views and the views around them, then hands it to EventPublisher as queued tasks. start begins
 * the polling and stopPolling or resetSession ends it. Each tick runs processSession: ViewRegistry
 * sorts active ads into clear and blocked ones, one ad event is sent per blocked ad, the view tree
 * is walked for the clear ones, and the registry is wiped. The walk is recursive: dispatchView
 * hands children to a ViewProcessor, which calls back onChildView, which may call dispatchView
 * again.
 */
package ads.viewability;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.Clock;
import util.JsonUtils;
import util.ViewUtils;

import org.json.JSONObject;

import processing.ViewProcessor;
import processing.ViewProcessorFactory;
import tasks.TaskQueue;

/**
 * Periodically walks the tracked ad views and publishes their state.
 */
public class ImpressionTracker implements ViewProcessor.ChildCallback {
    public static final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            tick(getInstance());
        }
    };

    /**
     * Reposts itself only while pendingHandler is set, so nulling pendingHandler in
     * cancelScheduledTick ends the loop even if one run is already queued.
     */
    public static final Runnable periodicRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingHandler != null) {
                pendingHandler.post(flushRunnable);
                pendingHandler.postDelayed(periodicRunnable, 200);
            }
        }
    };

    public static ImpressionTracker instance = new ImpressionTracker();

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler pendingHandler = null;

    public EventPublisher eventPublisher;

    public ViewRegistry registry;
    public ViewProcessorFactory sessionFactory;

    public List pendingItems;
    public int viewCount;
    public long timestamp;

    public static EventPublisher getEventPublisher(ImpressionTracker impressionTracker) {
        return impressionTracker.eventPublisher;
    }

    public static void tick(ImpressionTracker impressionTracker) {
        impressionTracker.processSession();
    }

    public static Handler getPendingHandler() {
        return pendingHandler;
    }

    public static Runnable getFlushRunnable() {
        return flushRunnable;
    }

    public static Runnable getPeriodicRunnable() {
        return periodicRunnable;
    }

    public static ImpressionTracker getInstance() {
        return instance;
    }

    public ImpressionTracker() {
        pendingItems = new ArrayList();
        registry = new ViewRegistry();
        sessionFactory = new ViewProcessorFactory();
        eventPublisher = new EventPublisher(new TaskQueue());
    }

    public void start() {
        scheduleTick();
    }

    /**
     * Polling stops first; the flush is then posted to the main looper, the same thread that runs
     * the ticks.
     */
    public void resetSession() {
        stopPolling();
        pendingItems.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getEventPublisher(ImpressionTracker.this).flush();
            }
        });
    }

    public void stopPolling() {
        cancelScheduledTick();
    }

    /**
     * Acts only for ads that have a failure reason, putting the ad's view state, id and reason
     * into one child entry of info; the view is null for ads that collectAds found without a view.
     */
    public final void attachViewInfo(String adId, View view, JSONObject info) {
        ViewProcessor session = sessionFactory.getViewProcessor();
        String failureReason = registry.getFailureReason(adId);

        if (failureReason != null) {
            JSONObject result = session.getState(view);
            JsonUtils.putAdId(result, adId);
            JsonUtils.putFailureReason(result, failureReason);
            JsonUtils.addChild(info, result);
        }
    }

    /**
     * Order matters: collectAds must fill the registry before it is read, and clear must run last
     * so the next tick starts empty. Example: ad a (clear) and ad b (no window focus) give one ad
     * event for {b} carrying noWindowFocus and one session event for {a}; with no clear ads a
     * flush is queued instead.
     */
    public void emitEvents() {
        registry.collectAds();
        long now = Clock.now();

        ViewProcessor session = sessionFactory.getRootProcessor();

        if (registry.getFailedAdIds().size() > 0) {
            HashSet failedAdIds = registry.getFailedAdIds();
            for (Iterator iterator = failedAdIds.iterator(); iterator.hasNext(); ) {
                String adId = (String) iterator.next();
                JSONObject info = session.getState(null);
                View view = registry.getViewByAdId(adId);
                attachViewInfo(adId, view, info);
                JsonUtils.finish(info);

                HashSet adIdSet = new HashSet();
                adIdSet.add(adId);
                eventPublisher.sendAdEvent(info, adIdSet, now);
            }
        }
        
        HashSet underlyingIds = registry.getUnderlyingIds();
        if (underlyingIds.size() > 0) {
            JSONObject treeInfo = session.getState(null);
            // The walk starts at the root (null view) typed PARENT_VIEW, so its children are
            // iterated with ignoreVisibility set.
            dispatchView(null, session, treeInfo, ViewType.PARENT_VIEW);
            JsonUtils.finish(treeInfo);
            
            eventPublisher.sendSessionEvent(treeInfo, registry.getUnderlyingIds(), now);
        } else {
            eventPublisher.flush();
        }
        
        registry.clear();
    }

    @Override
    public void onChildView(View view, ViewProcessor session, JSONObject info) {
        if (!ViewUtils.isTrackable(view)) {
            return;
        }

        ViewType viewType = registry.getViewType(view);
        if (viewType == ViewType.UNDERLYING_VIEW) {
            return;
        }
        
        JSONObject viewInfo = session.getState(view);
        JsonUtils.addChild(info, viewInfo);
        
        // An ad view gets its id and flips the registry to obstructed, and its subtree is not
        // walked; any other view gets its obstruction record, if one exists, and is descended
        // into.
        boolean cachedInfo = tryAttachCachedInfo(view, viewInfo);
        if (!cachedInfo) {
            attachViewRecord(view, viewInfo);
            dispatchView(view, session, viewInfo, viewType);
        }
        
        viewCount++;
    }
    
    public final void dispatchView(View view, ViewProcessor session, JSONObject info, ViewType viewType) {
        boolean ignoreVisibility = viewType == ViewType.PARENT_VIEW;
        session.iterateChildren(view, info, this, ignoreVisibility);
    }
    
    /**
     * Returns true only the first time a given ad view is met in a tick, because popAdId removes
     * the mapping.
     */
    public final boolean tryAttachCachedInfo(View view, JSONObject info) {
        String adId = registry.popAdId(view);
        if (adId != null) {
            JsonUtils.putAdId(info, adId);
            registry.markObstructed();
            return true;
        }
        
        return false;
    }
    
    public final void attachViewRecord(View view, JSONObject info) {
        ViewRegistry.ViewRecord record = registry.removeViewRecord(view);
        if (record != null) {
            JsonUtils.putViewRecord(info, record);
        }
    }
    
    public final void processSession() {
        resetCounters();
        emitEvents();
        finishSession();
    }
    
    public final void resetCounters() {
        viewCount = 0;
        timestamp = Clock.now();
    }
    
    /**
     * The elapsed value is measured from the timestamp set in resetCounters, so it spans the whole
     * emitEvents pass; drainPending reads it as nanoseconds.
     */
    public final void finishSession() {
        long now = Clock.now();
        drainPending(now - timestamp);
    }

    public final void drainPending(long elapsedNanos) {
        if (pendingItems.size() > 0) {
            Iterator iterator = pendingItems.iterator();
            if (iterator.hasNext()) {
                // queued items have no handler in this build; reaching one throws
                iterator.next();
                TimeUnit.NANOSECONDS.toMillis(elapsedNanos);
                throw null;
            }
        }
    }
    
    /**
     * Does nothing if a handler already exists, so repeated start calls do not stack loops;
     * otherwise one tick runs at once and the 200 ms loop begins.
     */
    public final void scheduleTick() {
        if (pendingHandler == null) {
            pendingHandler = new Handler(Looper.getMainLooper());
            pendingHandler.post(flushRunnable);
            pendingHandler.postDelayed(periodicRunnable, 200);
        }
    }

    /**
     * Removes only periodicRunnable callbacks; nulling the handler is what lets scheduleTick
     * create a new one later.
     */
    public final void cancelScheduledTick() {
        if (pendingHandler != null) {
            pendingHandler.removeCallbacks(periodicRunnable);
            pendingHandler = null;
        }
    }
}
