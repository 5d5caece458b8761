/*
 * Draws a banner row in a recycler list. onCreateViewHolder inflates the banner layout into a
 * ViewHolder. The ViewHolder links a looping pager to a worm indicator and gives the pager a
 * BannerAdapter built over null. getModelView pushes the bean's item list into the pager and
 * indicator only when the row position has changed or the pager holds no items yet, so rebinding
 * the same row keeps the page it is on. The holder's attached and detached callbacks turn the
 * pager's auto-play on and off.
 */
package smo.edian.libs.widget.model.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.bean.banner.BannerBean;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.widget.R;
import smo.edian.libs.widget.loopview.adapter.BannerAdapter;
import smo.edian.libs.widget.loopview.indicator.WormIndicatorView;
import smo.edian.libs.widget.loopview.view.LoopViewPager;

public class BannerItemCell extends BaseGodRecyclerItemCell<BannerBean,BannerItemCell.ViewHolder> {
    public BannerItemCell(){
        Logger.error(this,"创建BannerItemCell");
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int type) {
        ViewHolder viewHolder=new ViewHolder(inflater.inflate(R.layout.cell_item_banner_view,parent,false));
        Logger.error(this,"创建BannerItemCell VH");
        return viewHolder;
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, BannerBean bean, int position, View convertView) {
        // Reloads when the position differs from the last bind, or when the adapter is missing or
        // has a null or empty item list. For example, rebinding position 3 into a holder that last
        // showed 3 with items loaded changes nothing.
        if(holder.mLastPosition!=position||holder.viewPager.getAdapter()==null||holder.viewPager.getAdapter().getItems()==null||holder.viewPager.getAdapter().getItems().size()<=0){
            holder.mLastPosition=position;
            // The indicator's page count is the item count, or 0 when the bean's list is null.
            holder.indicator.setPageState(bean.getItemBeans()==null?0:bean.getItemBeans().size(),0);
            holder.viewPager.updateItems(bean.getItemBeans());
            Logger.error(this,"更新数据:"+bean);
        }
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder{
        /**
         * Position last bound into this holder, which one cell serves for every row; -1 makes the
         * first bind always load items.
         */
        private int mLastPosition=-1;
        private LoopViewPager viewPager;
        private WormIndicatorView indicator;
        public ViewHolder(View itemView) {
            super(itemView);
            viewPager=itemView.findViewById(R.id.viewPager);
            indicator=itemView.findViewById(R.id.indicator);
            viewPager.setMZEffectStatus(true);
            indicator.attachTo(viewPager);
            // Starts with an adapter over null, so the first bind finds an adapter whose items it
            // can test.
            viewPager.setAdapter(new BannerAdapter(null));
        }

        @Override
        public void attached() {
            viewPager.setAutoPlayStatus(true);
            if(viewPager.getCurrentItem()>-1){
                viewPager.setCurrentItem(viewPager.getCurrentItem());
            }
            viewPager.requestLayout();
        }

        @Override
        public void detached() {
            viewPager.setAutoPlayStatus(false);
        }
    }
}
