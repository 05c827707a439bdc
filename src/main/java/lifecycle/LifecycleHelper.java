package lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A background job bound to the screen's life: {@link #onPreExecute()} and the result callbacks
 * run on the main thread, {@link #doInBackground(Object...)} on a worker thread. A cancelled job
 * reports {@link #onCancelled()} instead of its result.
 */
public abstract class LifecycleHelper {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Future<?> future;
    private Object[] params;

    public void onPreExecute() {
    }

    public abstract Object doInBackground(Object... params);

    public void onProgressUpdate(Object... values) {
    }

    public void onPostExecute(Object result) {
    }

    public void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /** From the worker: runs {@link #onProgressUpdate(Object...)} on the main thread. */
    public final void publishResult(Object... values) {
        mainHandler.post(() -> {
            if (!cancelled) {
                onProgressUpdate(values);
            }
        });
    }

    public final boolean cancel(boolean interrupt) {
        cancelled = true;
        return future == null || future.cancel(interrupt);
    }

    /** Forgets the job's parameters so that nothing it was handed stays reachable. */
    public final void clear() {
        params = null;
    }

    public final LifecycleHelper execute(Object... args) {
        params = args;
        onPreExecute();
        future = WORKER.submit(() -> {
            final Object result = cancelled ? null : doInBackground(params);
            mainHandler.post(() -> {
                if (cancelled) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            });
        });
        return this;
    }

    public final LifecycleHelper process(Object... args) {
        return execute(args);
    }
}
