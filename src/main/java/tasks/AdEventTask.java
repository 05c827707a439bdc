package tasks;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * Publishes the state of ads that could not be measured.
 */
public class AdEventTask extends StateTask {
    public AdEventTask(StateHolder holder, HashSet adIds, JSONObject state, long timestamp) {
        super(holder, adIds, state, timestamp);
    }

    @Override
    public void run() {
        holder.setState(state);
    }
}
