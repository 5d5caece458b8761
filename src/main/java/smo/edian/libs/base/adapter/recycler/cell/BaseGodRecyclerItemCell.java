package smo.edian.libs.base.adapter.recycler.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;

import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;

/**
 * cell基类
 */

public abstract class BaseGodRecyclerItemCell<T, VH extends BaseRecyclerAdapter.BaseViewHolder> {
    /**
     * Used by getSpanCountWeight unless a subclass overrides it.
     */
    public final static int DEFAULT_SPAN_WEIGHT = 20;
    private Class<T> mModelClass = null;
    protected String TAG = getClass().getSimpleName();

    /**
     * 创建ViewHolder
     *
     * @param context            上下文(Activity或Fragment)
     * @param inflater           本layoutInflater
     * @param parent             本viewGroup
     * @param viewType           RecyclerAdapter中的viewType:一般可直接不用
     * @return ViewHolder，一般格式：new ViewHolder(inflater.inflate{xml, parent, false});
     */
    public abstract BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * 取得view，此方法为频繁调用处，尽量减少衍生对象（new方式）的使用
     *
     * @param context            上下文(Activity或Fragment)
     * @param vh                 viewHolder
     * @param model              数据模型
     * @param position           位置:一般可直接不用
     * @param itemView           itemView:可以直接改变itemView的属性
     */
    protected abstract void getModelView(Object context, VH vh, T model, int position, View itemView);

    /**
     * 取得占有的填满列数,尽量减少衍生对象（new方式）的使用
     *
     * @return 本占列，默认20
     */
    public int getSpanCountWeight() {
        return DEFAULT_SPAN_WEIGHT;
    }

    /**
     * 最终取得的view
     *
     * @param context            上下文(Activity或Fragment)
     * @param holder             viewHolder
     * @param model              数据模型
     * @param position           位置:一般可直接不用
     * @param itemView           itemView:可以直接改变itemView的属性
     */
    public void getView(Object context, BaseRecyclerAdapter.BaseViewHolder holder, Serializable model, int position, View itemView) {
        // Unchecked casts. The adapter calls this after isModelView matched, but a mismatched
        // model throws ClassCastException in the subclass's getModelView.
        getModelView(context, (VH) holder, (T) model, position, itemView);
    }

    /**
     * Called by CellManager.release for each cached cell.
     */
    public void exit() {

    }

    /**
     * 取得cell对应的模型class
     *
     * @return 模型class
     */
    public Class<T> getModelClass() {
        if (mModelClass == null) {
            // Requires a direct subclass with a concrete T, since a type variable cannot be cast
            // to Class. The result is cached after the first call.
            mModelClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return mModelClass;
    }

    /**
     * 传入的model是否为T的实例？这里使用的多层继承后Serializable类型传入，此方法则为判断是否为子model而准备。
     *
     * @param model 模型
     * @return true,是， false，否
     */
    public boolean isModelView(Object model) {
        // isInstance accepts subclasses of T and is false for null. A null item therefore never
        // matches a real cell.
        return getModelClass().isInstance(model);
    }

}
