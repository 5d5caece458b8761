/*
 * Runs the remote step of CachedDataLoader on an AsyncTask: a subclass's requestData fetches the
 * model off the main thread, and the result is handed to handleResult back on the main thread.
 */
package smo.edian.libs.base.presenter;

import android.os.AsyncTask;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.mvp.view.DataView;

public abstract class AsyncDataLoader<T extends DataView> extends CachedDataLoader<T> {
    public AsyncDataLoader(T view) {
        super(view);
    }

    @Override
    protected void loadRemote(final boolean start, final String url, final int page, final String base, final boolean refresh) {
        // Each call starts a new task, and unlike NetworkDataLoader nothing is written to the
        // cache here.
        new AsyncTask<Void, Void, ResultItemsModel>() {
            @Override
            protected ResultItemsModel doInBackground(Void... voids) {
                return requestData(start, url, page, base, refresh);
            }

            @Override
            protected void onPostExecute(ResultItemsModel model) {
                // onPostExecute runs on the main thread, so handleResult may touch the view; a
                // null model from requestData is reported there as a load error.
                onResult(model);
            }

            protected void onResult(ResultItemsModel model) {
                handleResult(url, start, refresh, model);
            }
        }.execute();
    }

    /**
     * This runs on a background thread.
     */
    protected abstract ResultItemsModel requestData(boolean start, String url, int page, String base, boolean refresh);
}
