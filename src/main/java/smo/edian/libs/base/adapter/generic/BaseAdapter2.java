/*
 * Base for adapters that bind one model type T into a MultiTypeAdapter view holder: bind() casts
 * the incoming holder and Serializable model and hands them to the subclass's bindItem(). The
 * model class is read once from the subclass's generic declaration, so isModel() can test whether
 * an item belongs to this adapter. The activity and its inflater are held until release().
 */
package smo.edian.libs.base.adapter.generic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;

import smo.edian.libs.base.adapter.list.MultiTypeAdapter;

public abstract class BaseAdapter2<T, VH extends MultiTypeAdapter.ViewHolder> {

    protected LayoutInflater inflater;
    protected Activity activity;

    protected String tag = getClass().getSimpleName();

    private Class<T> modelClass = null;

    public BaseAdapter2(Activity activity) {
        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();
    }

    public void bind(MultiTypeAdapter.ViewHolder viewHolder, Serializable model, int position, View view) {
        // These casts are unchecked, so a holder or model of the wrong type fails only when
        // bindItem uses it; check isModel() before binding.
        bindItem((VH) viewHolder, (T) model, position, view);
    }

    public abstract MultiTypeAdapter.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItem(VH holder, T model, int position, View view);

    public void release() {
        inflater = null;
        activity = null;
    }

    public void showToast(String text) {
        // Reads the activity, so calling this after release() throws a NullPointerException.
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }


    /**
     * 取得对应的模型class
     *
     * @return 模型class
     */
    public Class<T> getModelClass() {
        if (modelClass == null) {
            // Takes the first type argument of the direct superclass, which works only when that
            // superclass is written with type arguments; for SimpleAdapter, declared
            // BaseAdapter2<Object, ...>, the result is Object.class.
            modelClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return modelClass;
    }

    /**
     * 传入的model是否为T的实例？这里使用的多层继承后Serializable类型传入，此方法则为判断是否为子model而准备。
     *
     * @param model 模型
     * @return true,是， false，否
     */
    public boolean isModel(Object model) {
        // isInstance returns false for null, so a null item never matches; with Object as T every
        // other item does.
        return getModelClass().isInstance(model);
    }
}
