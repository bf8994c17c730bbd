/*
 * Feeds a grid with attribute values, showing each value's name in a text label and marking the
 * label at position ChoseProductDetailAty.selectedAttr2Index as selected. getView reuses rows
 * through a holder stored as the row view's tag. The static index is read each time a row is
 * bound, so a changed index only shows once the grid binds its views again.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.AttributeVal;
import com.dranonex.ejl.ui.ChoseProductDetailAty;

import java.util.List;

public class AttributeGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Shared by every getView call and overwritten on each one, so it only refers to the row being
     * bound during that call.
     */
    private AttributeGridHolder holder = null;
    private Context mContext;

    private List<AttributeVal> attributeValues;

    public AttributeGridAdapter(Context context, List<AttributeVal> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        attributeValues = list;
    }

    @Override
    public int getCount() {
        return attributeValues.size();
    }

    @Override
    public Object getItem(int position) {
        return attributeValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the layout's root params are not resolved against
            // the grid.
            convertView = mInflater.inflate(R.layout.item_chose_attribute_gridview, null);
            holder = new AttributeGridHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            // The holder goes in the tag so a recycled convertView skips findViewById in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (AttributeGridHolder) convertView.getTag();
        }
        holder.label.setText(attributeValues.get(position).getAttrValueName());
        // Only one position can match. An index of 2 selects the third label, and a negative or
        // too-large index leaves every label unselected.
        if (position == ChoseProductDetailAty.selectedAttr2Index) {
            holder.label.setSelected(true);
        } else {
            holder.label.setSelected(false);
        }
        return convertView;
    }

    class AttributeGridHolder {
        TextView label;
    }
}
