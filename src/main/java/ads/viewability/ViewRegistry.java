/*
 * Builds a per-tick snapshot of which active ads can be measured and which views lie on or over
 * them, then answers ImpressionTracker's lookups during its walk. collectAds fills the maps, and
 * findBlockingReason decides each ad's outcome and records its ancestor chain. The pop and remove
 * lookups consume their entries, so each view is tagged once per walk. The obstructed flag
 * switches when the walk reaches the first ad view, and clear must run after each tick to reset
 * everything.
 */
package ads.viewability;

import android.view.View;
import android.view.ViewParent;

import tracking.TrackedAd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import registry.AdRegistry;
import registry.ObstructionEntry;
import util.ViewUtils;

/**
 * The ViewRegistry class provides a way to collect information about ad views and their
 * view hierarchy.
 */
public class ViewRegistry {
    /**
     * Maps each clear ad's view to its ad id; entries are removed as the walk reaches them.
     */
    public final HashMap viewAdIds;
    /**
     * Maps each obstruction view to its record; a view listed by several ads holds all their ids.
     */
    public final HashMap viewRecords;
    /**
     * Filled only for blocked ads that have a view, so attachViewInfo can describe them.
     */
    public final HashMap viewsByAdId;
    /**
     * Every view on a clear ad's parent chain, the ad view included; getViewType types these
     * PARENT_VIEW.
     */
    public final HashSet parentViews;
    public final HashSet underlyingIds;
    public final HashSet failedAdIds;
    public final HashMap failureReasons;
    public boolean obstructed;

    public ViewRegistry() {
        viewAdIds = new HashMap();
        viewRecords = new HashMap();
        viewsByAdId = new HashMap();
        parentViews = new HashSet();
        underlyingIds = new HashSet();
        failedAdIds = new HashSet();
        failureReasons = new HashMap();
    }

    public String popAdId(View view) {
        String adId = null;
        if (viewAdIds.size() == 0) {
            return adId;
        }

        adId = (String) viewAdIds.get(view);
        if (adId != null) {
            viewAdIds.remove(view);
        }
        
        return adId;
    }

    public String getFailureReason(String adId) {
        return (String) failureReasons.get(adId);
    }

    public HashSet getUnderlyingIds() {
        return underlyingIds;
    }

    public final void addObstructions(TrackedAd ad) {
        List obstructions = ad.getObstructions();
        Iterator iterator = obstructions.iterator();
        while (iterator.hasNext()) {
            Object obstruction = iterator.next();
            addOrUpdateView((ObstructionEntry) obstruction, ad);
        }
    }

    /**
     * Skips an obstruction whose view reference returns null. Example: ads x and y both listing
     * view v give one record for v with ids [x, y].
     */
    public final void addOrUpdateView(ObstructionEntry obstruction, TrackedAd ad) {
        View adView = obstruction.getViewReference().get();
        if (adView == null) {
            return;
        }

        ViewRecord existingRecord = (ViewRecord) viewRecords.get(adView);
        if (existingRecord != null) {
            String adId = ad.getAdId();
            existingRecord.addAdId(adId);
        } else {
            ViewRecord newRecord = new ViewRecord(obstruction, ad.getAdId());
            viewRecords.put(adView, newRecord);
        }
    }

    public View getViewByAdId(String adId) {
        return (View) viewsByAdId.get(adId);
    }

    public HashSet getFailedAdIds() {
        return failedAdIds;
    }

    public ViewRecord removeViewRecord(View view) {
        ViewRecord record = (ViewRecord) viewRecords.get(view);
        if (record != null) {
            viewRecords.remove(view);
        }
        return record;
    }

    public ViewType getViewType(View view) {
        if (parentViews.contains(view)) {
            return ViewType.PARENT_VIEW;
        }
        // Before markObstructed runs, any view not on an ad's parent chain is UNDERLYING_VIEW;
        // after it, such a view is OBSTRUCTION_VIEW.
        return obstructed ? ViewType.OBSTRUCTION_VIEW : ViewType.UNDERLYING_VIEW;
    }

    /**
     * Does nothing when AdRegistry has no instance, and inactive ads are skipped. An active ad
     * with no view is failed with reason noAdView and gets no viewsByAdId entry.
     */
    public void collectAds() {
        AdRegistry session = AdRegistry.getInstance();
        if (session != null) {
            Collection ads = session.getAds();
            Iterator iterator1 = ads.iterator();
            while (iterator1.hasNext()) {
                TrackedAd ad = (TrackedAd) iterator1.next();
                View adView = ad.getAdView();
                if (ad.isActive()) {
                    String adId = ad.getAdId();
                    if (adView != null) {
                        String blockingReason = findBlockingReason(adView);
                        if (blockingReason == null) {
                            underlyingIds.add(adId);
                            viewAdIds.put(adView, adId);
                            addObstructions(ad);
                        } else {
                            failedAdIds.add(adId);
                            viewsByAdId.put(adId, adView);
                            failureReasons.put(adId, blockingReason);
                        }
                    } else {
                        failedAdIds.add(adId);
                        failureReasons.put(adId, "noAdView");
                    }
                }
            }
        }
    }

    /**
     * Checks window focus first, then climbs parent by parent and returns the first reason
     * ViewUtils reports. Only a fully clear chain is added to parentViews: for an ad inside A
     * inside root, all three are added, but if A reports a reason, none are.
     */
    public final String findBlockingReason(View view) {
        if (!view.hasWindowFocus()) {
            return "noWindowFocus";
        }
        
        HashSet visitedViews = new HashSet();
        
        View current = view;
        while (current != null) {
            String reason = ViewUtils.getBlockingReason(current);
            if (reason != null) {
                return reason;
            }
            visitedViews.add(current);
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        parentViews.addAll(visitedViews);
        return null;
    }

    public void clear() {
        viewAdIds.clear();
        viewRecords.clear();
        viewsByAdId.clear();
        parentViews.clear();
        underlyingIds.clear();
        failedAdIds.clear();
        failureReasons.clear();
        // Resetting the flag keeps the next walk from treating its early views as obstructions.
        obstructed = false;
    }

    public void markObstructed() {
        obstructed = true;
    }

    /**
     * Ties one obstruction entry to the ids of every ad that listed its view, in the order they
     * were added.
     */
    public static class ViewRecord {
        public final ObstructionEntry obstruction;
        public final ArrayList adIds;

        public ViewRecord(ObstructionEntry obstruction, String adId) {
            this.adIds = new ArrayList();
            this.obstruction = obstruction;
            addAdId(adId);
        }

        public ObstructionEntry getObstruction() {
            return obstruction;
        }

        public void addAdId(String adId) {
            adIds.add(adId);
        }

        public ArrayList getAdIds() {
            return adIds;
        }
    }
}
