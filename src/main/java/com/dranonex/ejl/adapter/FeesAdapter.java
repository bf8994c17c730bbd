/*
 * Feeds a ListView one row per FeesBean, each row showing the bean's name, rate and arrival time.
 * getView recycles row views through a FeesViewHolder stored in each view's tag, so the four
 * TextViews are looked up once per inflated row, and the first row is coloured differently from
 * the rest.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.FeesBean;

import java.util.List;

/**
 * Adapter over the caller's own list: the reference is kept, not copied, so clearList and addItems change that
 * same list. Neither calls notifyDataSetChanged, so after either one the caller must call it
 * before the ListView redraws.
 */
public class FeesAdapter extends BaseAdapter {

    /**
     * Package-visible and read at call time by getCount, getItem and getView, so a null list fails
     * in whichever of them runs first.
     */
    List<FeesBean> list;
    private LayoutInflater mInflater;
    private Context mContext;

    public FeesAdapter(List<FeesBean> list, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.mContext = context;
    }

    /**
     * 清空listview
     */
    public void clearList() {
        this.list.clear();
    }

    /**
     * 加载listview
     */
    public void addItems(List nbalist) {
        this.list.addAll(nbalist);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeesViewHolder fViewHolder;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // stored in the tag. A reused view's tag always holds a FeesViewHolder, because every view
        // this method returns carries one.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fees_layout, null);
            fViewHolder = new FeesViewHolder(convertView);
            //数据缓存到convertView中
            convertView.setTag(fViewHolder);

        } else {
            fViewHolder = (FeesViewHolder) convertView.getTag();
        }
        // Both branches are needed because a recycled view keeps its old background: if the view
        // first used for row 0 is reused for row 7, only the else branch turns it back to white.
        if (position ==0){
            fViewHolder.fees_view.setBackgroundResource(R.color.blue_color_main);
        }else {
            fViewHolder.fees_view.setBackgroundResource(R.color.white);
        }

        //设置数据
        final FeesBean feesBean = list.get(position);
        // A null entry skips the setText calls, so a recycled row keeps the texts of whatever row
        // it showed before.
        if (feesBean != null) {
            //开始设置数据
            fViewHolder.tvfeestypezpw.setText(list.get(position).getName());
            fViewHolder.tvfeesnumbzpw.setText(list.get(position).getVipO2ORate());
            fViewHolder.tvfeestimezpw.setText(list.get(position).getArrivalTime());

        }
        return convertView;
    }

    class FeesViewHolder {
        @Bind(R.id.tv_fees_type)
        TextView tvfeestypezpw;
        @Bind(R.id.tv_fees_numbsss)
        TextView tvfeesnumbzpw;
        @Bind(R.id.tv_fees_timesss)
        TextView tvfeestimezpw;
        @Bind(R.id.fees_view)
        TextView fees_view;

        //初始化控件并绑定数据
        FeesViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
