package tasks;

import org.json.JSONObject;

import java.util.HashSet;

import registry.AdRegistry;
import tracking.TrackedAd;

/**
 * A queued step that publishes view state to the tracked ads; the holder keeps the last session state.
 */
public abstract class StateTask implements Runnable {
    /** Keeps the state published last. */
    public interface StateHolder {
        JSONObject getState();

        void setState(JSONObject state);
    }

    public final StateHolder holder;
    /** Ids of the ads the state is for, copied: the registry clears its sets before the task runs. */
    public final HashSet adIds;
    public final JSONObject state;
    /** Clock time of the walk that produced the state, in nanoseconds. */
    public final long timestamp;

    public StateTask(StateHolder holder, HashSet adIds, JSONObject state, long timestamp) {
        this.holder = holder;
        this.adIds = adIds == null ? new HashSet() : new HashSet(adIds);
        this.state = state;
        this.timestamp = timestamp;
    }

    /** Hands the state to each tracked ad that it is for. */
    protected void publish() {
        for (TrackedAd ad : AdRegistry.getInstance().getAds()) {
            if (adIds.contains(ad.getAdId())) {
                ad.viewState = state;
            }
        }
    }
}
