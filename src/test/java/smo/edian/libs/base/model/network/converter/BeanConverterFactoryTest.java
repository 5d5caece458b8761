/*
 * Feeds a JSON response through the converter that BeanConverterFactory returns for
 * ResultItemsModel. Items in data and header become bean classes chosen by showType, and items
 * that are unknown or invalid are left out.
 */
package smo.edian.libs.base.model.network.converter;

import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.model.bean.app.EssayDataBean;
import com.obviren.qzonemaster.model.bean.app.FeedsDataBean;
import com.obviren.qzonemaster.model.bean.app.VideoDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.bean.banner.BannerBean;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.ImageBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class BeanConverterFactoryTest {

    @Test
    public void itemsAreBuiltByShowTypeAndUnknownOrInvalidOnesDropped() throws Exception {
        BeanConverterFactory factory = BeanConverterFactory.create(BaseApp.getApp().getItemBeanFactory());
        // For a plain ResultModel the factory returns no converter, so under Retrofit's rules
        // another factory would handle that type.
        assertNull(factory.responseBodyConverter(ResultModel.class, new Annotation[0], null));
        // Traced through the data array: 101, 102 and 103 give the feed, essay and video beans and
        // 10 with an icon gives an image. Showtype 999, an item without showType, id 0 and an
        // empty icon are all dropped. In header, only the banner with items is kept.
        String json = "{\"code\":0,\"msg\":\"ok\",\"base\":\"7\",\"hasData\":true,\"data\":["
                + "{\"showType\":101,\"id\":5,\"title\":\"t\"},{\"showType\":102,\"id\":6},{\"showType\":103,\"id\":7},"
                + "{\"showType\":10,\"icon\":\"i.png\",\"w\":3},{\"showType\":999,\"id\":8},{\"id\":9},"
                + "{\"showType\":101,\"id\":0},{\"showType\":10,\"icon\":\"\"}],"
                + "\"header\":[{\"showType\":20,\"items\":[{\"icon\":\"b.png\",\"url\":\"/essay/1\"}]},{\"showType\":20,\"items\":[]}]}";
        ResultItemsModel model = (ResultItemsModel) factory.responseBodyConverter(ResultItemsModel.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), json));

        assertEquals(0, model.getCode());
        assertEquals("7", model.getBase());
        assertTrue(model.isHasData());
        assertEquals(Arrays.asList(FeedsDataBean.class, EssayDataBean.class, VideoDataBean.class, ImageBean.class), classes(model.getData()));
        assertEquals("t", ((FeedsDataBean) model.getData().get(0)).getTitle());
        assertEquals(3, ((ImageBean) model.getData().get(3)).getW());
        assertEquals(Arrays.asList(BannerBean.class), classes(model.getHeader()));
        assertEquals("/essay/1", ((BannerBean) model.getHeader().get(0)).getItemBeans().get(0).getUrl());
    }

    /**
     * Maps each bean to its runtime class so that order and types compare in one list assertion.
     */
    private static List<Class> classes(List<BaseBean> beans) {
        List<Class> list = new ArrayList<>();
        for (BaseBean bean : beans) {
            list.add(bean.getClass());
        }
        return list;
    }
}
