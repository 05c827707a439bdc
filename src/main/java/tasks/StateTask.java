package tasks;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * A queued step that publishes view state to a holder.
 */
public abstract class StateTask implements Runnable {
    /** Keeps the state published last. */
    public interface StateHolder {
        JSONObject getState();

        void setState(JSONObject state);
    }

    public final StateHolder holder;
    /** Ids of the ads the state is for. */
    public final HashSet adIds;
    public final JSONObject state;
    /** Clock time of the walk that produced the state, in nanoseconds. */
    public final long timestamp;

    public StateTask(StateHolder holder, HashSet adIds, JSONObject state, long timestamp) {
        this.holder = holder;
        this.adIds = adIds;
        this.state = state;
        this.timestamp = timestamp;
    }
}
