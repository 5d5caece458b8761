package smo.edian.libs.base.presenter;

import android.os.AsyncTask;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.mvp.view.DataView;

public abstract class AsyncDataLoader<T extends DataView> extends CachedDataLoader<T> {
    public AsyncDataLoader(T view) {
        super(view);
    }

    @Override
    protected void loadRemote(final boolean refresh, final String url, final int page, final String base, final boolean desc) {
        // requestData runs off the main thread, and its result is handed to handleResult on the
        // main thread, where a null result is reported as an error.
        new AsyncTask<Void, Void, ResultItemsModel>() {
            @Override
            protected ResultItemsModel doInBackground(Void... voids) {
                return requestData(refresh, url, page, base, desc);
            }

            @Override
            protected void onPostExecute(ResultItemsModel model) {
                onResult(model);
            }

            protected void onResult(ResultItemsModel model) {
                handleResult(url, refresh, desc, model);
            }
        }.execute();
    }

    /**
     * This runs on a background thread. As in loadRemote, refresh holds the start flag and desc
     * holds the refresh flag.
     */
    protected abstract ResultItemsModel requestData(boolean refresh, String url, int page, String base, boolean desc);
}
