package f8;

import android.os.AsyncTask;

/**
 * A task whose doInBackground runs off the main thread and whose onPostExecute runs on it.
 */
public abstract class BackgroundTask<P, Pr, R> extends AsyncTask<P, Pr, R> {}
