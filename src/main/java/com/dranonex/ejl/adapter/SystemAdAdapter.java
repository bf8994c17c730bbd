/*
 * Binds each SystemAdBean to a list row by writing its title, abstract and time into three text
 * views. The layout id and the list go to the base class constructor.
 */
package com.dranonex.ejl.adapter;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseRecyclerAdapter;
import com.dranonex.ejl.base.ViewHolderHelper;
import com.dranonex.ejl.bean.SystemAdBean;

import java.util.List;

public class SystemAdAdapter extends BaseRecyclerAdapter<SystemAdBean> {

    public SystemAdAdapter(int layoutResId, List<SystemAdBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void bindItem(ViewHolderHelper helper, SystemAdBean item) {
        helper.setText(R.id.tv_item_list_system_ad_title, item.getTitle());
        // The tab indents the abstract. String concatenation turns a null abstract into a tab
        // followed by "null".
        helper.setText(R.id.tv_item_list_system_ad_subtitle, "\t" + item.getAbstracts());
        helper.setText(R.id.tv_item_list_system_ad_time, item.getTime());
    }
}
