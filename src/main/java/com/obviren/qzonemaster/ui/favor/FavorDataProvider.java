/*
 * Loads one page of saved favourites from FavoriteStore for the list, using only the page number
 * and ignoring start, url, base and refresh.
 */
package com.obviren.qzonemaster.ui.favor;

import java.util.ArrayList;

import smo.edian.libs.base.app.AppContextHolder;
import smo.edian.libs.base.mvp.view.DataView;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.presenter.AsyncDataLoader;
import com.obviren.qzonemaster.model.db.FavoriteStore;

public class FavorDataProvider extends AsyncDataLoader {

    public FavorDataProvider(DataView dataView) {
        super(dataView);
    }

    private final static int PAGE_SIZE = 15;

    @Override
    protected ResultItemsModel requestData(boolean start, String url, int page, String base, boolean refresh) {

        ArrayList<BaseBean> results = FavoriteStore.getInstance(AppContextHolder.getContext())
                .listFavorites(0, PAGE_SIZE, page);

        ResultItemsModel model = new ResultItemsModel();
        // A null or empty page gives code 1 with no data. Otherwise code is 0, and hasData is true
        // only for a full page: 15 results mean more may follow, 7 mean this is the last page.
        if (results == null || results.size() < 1) {
            model.setCode(1);
            model.setHasData(false);
        } else {
            model.setCode(0);
            model.setHasData(results.size() == PAGE_SIZE);
            model.setData(results);
        }

        return model;
    }

}
