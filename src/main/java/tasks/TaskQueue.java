package tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs state tasks one after another, in the order queued, on the main thread.
 */
public class TaskQueue {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void enqueue(StateTask task) {
        handler.post(task);
    }
}
