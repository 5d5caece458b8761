/*
 * Retrofit converter factory that claims only responses declared as ResultItemsModel and builds
 * each item bean from the class that ItemBeanFactory maps to its showType. It returns null for
 * other types so Retrofit asks the next factory, which means it must be registered before the Gson
 * factory, or Gson would claim ResultItemsModel first and produce plain BaseBean items. Items that
 * are not objects, lack showType, map to no suitable class or fail isValid are dropped.
 */
package smo.edian.libs.base.model.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;

/**
 * 列表结果转换：data与header中的每个条目按其showType由ItemBeanFactory取得bean类型，其余类型交给后续转换器(Gson)
 */
public class BeanConverterFactory extends Converter.Factory {

    /**
     * May be null, in which case toBeans skips every item.
     */
    private final ItemBeanFactory factory;
    private final Gson gson = new Gson();

    private BeanConverterFactory(ItemBeanFactory factory) {
        this.factory = factory;
    }

    public static BeanConverterFactory create(ItemBeanFactory factory) {
        return new BeanConverterFactory(factory);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Exact class match: subclasses or wrappers of ResultItemsModel go to later factories.
        if (type != ResultItemsModel.class) {
            return null;
        }
        return new Converter<ResponseBody, ResultItemsModel>() {
            @Override
            public ResultItemsModel convert(ResponseBody value) throws IOException {
                try {
                    // The whole body is read into a string first; a top level that is not a JSON
                    // object makes getAsJsonObject throw out of convert.
                    return toModel(JsonParser.parseString(value.string()).getAsJsonObject());
                } finally {
                    // Closed in finally so the body is released even when parsing fails.
                    value.close();
                }
            }
        };
    }

    private ResultItemsModel toModel(JsonObject json) {
        ResultItemsModel model = new ResultItemsModel();
        // A missing code becomes -1 so it can't be mistaken for the success code 0.
        model.setCode(json.has("code") ? json.get("code").getAsInt() : -1);
        model.setMsg(getString(json, "msg"));
        model.setBase(getString(json, "base"));
        // A missing hasData reads as false.
        model.setHasData(json.has("hasData") && json.get("hasData").getAsBoolean());
        model.setData(toBeans(json.get("data")));
        model.setHeader(toBeans(json.get("header")));
        // desc is set only when it is a JSON object; otherwise it stays null.
        if (json.has("desc") && json.get("desc").isJsonObject()) {
            model.setDesc(gson.fromJson(json.get("desc"), DescInfoBean.class));
        }
        return model;
    }

    private static String getString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        // Absent or JSON null values give null; numbers and booleans become text, e.g. base 5
        // becomes "5".
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * 未知showType或无效的条目被忽略
     */
    private List<BaseBean> toBeans(JsonElement element) {
        List<BaseBean> beans = new ArrayList<>();
        // A missing or non-array field yields an empty list, never null.
        if (element == null || !element.isJsonArray()) {
            return beans;
        }
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            if (!item.isJsonObject() || !item.getAsJsonObject().has("showType")) {
                continue;
            }
            // A showType that can't be read as a number makes getAsInt throw and fails the whole
            // conversion, not just this item.
            Class cls = factory == null ? null : factory.getItemCls(item.getAsJsonObject().get("showType").getAsInt());
            // The assignability check guards the cast below against a factory returning an
            // unrelated class.
            if (cls == null || !BaseBean.class.isAssignableFrom(cls)) {
                continue;
            }
            BaseBean bean = (BaseBean) gson.fromJson(item, cls);
            // Validity is checked after parsing, e.g. an essay item without an id parses with id 0
            // and is dropped.
            if (bean != null && bean.isValid()) {
                beans.add(bean);
            }
        }
        return beans;
    }
}
