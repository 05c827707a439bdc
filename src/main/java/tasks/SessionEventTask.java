package tasks;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * Publishes the view tree state to the measured ads, unless it equals the state published last.
 */
public class SessionEventTask extends StateTask {
    public SessionEventTask(StateHolder holder, HashSet adIds, JSONObject state, long timestamp) {
        super(holder, adIds, state, timestamp);
    }

    @Override
    public void run() {
        JSONObject last = holder.getState();
        if (last == null || !last.toString().equals(state.toString())) {
            holder.setState(state);
            publish();
        }
    }
}
