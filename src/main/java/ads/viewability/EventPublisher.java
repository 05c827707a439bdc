/*
 * Keeps the most recent view-state JSON and turns each publish request into a task on one
 * TaskQueue, passing itself to every task so the tasks can read or replace that state through
 * getState and setState.
 */
package ads.viewability;

import java.util.HashSet;

import tasks.AdEventTask;
import tasks.ClearTask;
import tasks.SessionEventTask;
import tasks.StateTask;
import tasks.TaskQueue;

import org.json.JSONObject;

/**
 * Holds the last view state and queues tasks that publish view state.
 */
public class EventPublisher implements StateTask.StateHolder {
    public final TaskQueue dispatcher;
    /**
     * Null until a task calls setState.
     */
    public JSONObject data;

    public EventPublisher(TaskQueue dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public JSONObject getState() {
        return data;
    }

    @Override
    public void setState(JSONObject data) {
        this.data = data;
    }

    /**
     * Queues a ClearTask instead of clearing at once, so it runs in queue order after any event
     * tasks already queued.
     */
    public void flush() {
        dispatcher.enqueue(new ClearTask(this));
    }

    public void sendAdEvent(JSONObject data, HashSet ids, long timestamp) {
        dispatcher.enqueue(new AdEventTask(this, ids, data, timestamp));
    }

    public void sendSessionEvent(JSONObject data, HashSet ids, long timestamp) {
        dispatcher.enqueue(new SessionEventTask(this, ids, data, timestamp));
    }
}
