package tasks;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * Publishes to each ad that could not be measured why it could not.
 */
public class AdEventTask extends StateTask {
    public AdEventTask(StateHolder holder, HashSet adIds, JSONObject state, long timestamp) {
        super(holder, adIds, state, timestamp);
    }

    @Override
    public void run() {
        publish();
    }
}
