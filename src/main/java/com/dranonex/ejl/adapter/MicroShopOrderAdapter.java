/*
 * Shows a list of micro-shop orders, each row with a counterpart name and phone, trade time,
 * price, freight, item count, a nested list of the order's items, a status label and up to two
 * action buttons. The status label and the button set come from mType, which is fixed for the
 * whole adapter. bean.getType() picks the side shown: type 2 names the buyer and hides every
 * button, and any other type names the vendor and sets its buttons by mType. A click passes the
 * button's current text to handleOperation, which matches it against fixed labels to open the
 * right screen. confirmDelivery posts an order id with the user token and routes on the result
 * code.
 */
package com.dranonex.ejl.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseViewHolder;
import com.dranonex.ejl.base.DataAdapter;
import com.dranonex.ejl.bean.CommitOrderBean;
import com.dranonex.ejl.bean.MShopOrderBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.ui.MyOrderAty;
import com.dranonex.ejl.ui.OrderEvaluateAty;
import com.dranonex.ejl.ui.OrderOperaAty;
import com.dranonex.ejl.ui.PayListAty;
import com.dranonex.ejl.ui.RefundAty;
import com.dranonex.ejl.utils.DialUtils;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.widget.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroShopOrderAdapter extends DataAdapter<MShopOrderBean> {

    /**
     * Order status shared by all rows. Values 1 to 8 pick the state text, and any other value
     * leaves the state view with whatever text the recycled row already held.
     */
    private int mType;

    public MicroShopOrderAdapter(Context context, List<MShopOrderBean> datas, int type) {
        super(context, datas);
        mType = type;
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row layout params of the right type without
        // attaching it, since the recycler attaches it itself.
        return new MicroOrderViewHolder(mInflater.inflate(R.layout.item_list_micro_order_layout, parent, false));
    }

    @Override
    protected void bindHolder(BaseViewHolder baseHolder, int position) {
        final MicroOrderViewHolder holder = (MicroOrderViewHolder) baseHolder;
        final MShopOrderBean bean = getDataList().get(position);
        holder.userName.setText(bean.getBuyerName());

        // A new nested adapter is built on every bind, so a recycled row never shows the previous
        // order's items. It gets the tab type, order id and order type along with the items.
        holder.itemList.setAdapter(new CAdapter(mContext, bean.getItemlist(), mType, bean.getOrderId(), bean.getType()));
        if (bean.getType() == 2) {
            holder.userName.setText("买家：" + bean.getBuyerName());
            // The number goes into the view's tag, and the click listener reads it back at click
            // time from the row's current binding.
            holder.phoneIcon.setTag(bean.getBuyerPhone());
        } else {
            holder.userName.setText("卖家：" + bean.getVenderName());
            holder.phoneIcon.setTag(bean.getVenderPhone());
        }



        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds whatever the phone getter returned for this row, cast back to
                // String.
                DialUtils.callPhone(mContext, (String) holder.phoneIcon.getTag());
            }
        });

        holder.timeText.setText(bean.getTradeDate());
        // This total is the order money alone, and the delivery fee is not added here.
        holder.goodsPay.setText("总价：" + PriceUtils.formatPrice(bean.getMoney()) + " 元");

        switch (mType) {
            case 1:
                holder.state.setText("待付款");
                break;
            case 2:
                holder.state.setText("待发货");
                break;
            case 3:
                holder.state.setText("待收货");
                break;
            case 4:
                holder.state.setText("待评价");
                break;
            case 5:
                holder.state.setText("已完成");
                break;
            case 6:
                holder.state.setText("已取消");
                break;
            case 7:
                holder.state.setText("待退款");
                break;
            case 8:
                holder.state.setText("已退款");
                break;
        }

        // The fee is a nullable Long, and null is treated as no fee. For example, money 1000 with
        // fee 500 passes 1500 to formatPrice, while a null fee passes 1000.
        Long delivFress = bean.getDeliveryFee();
        if (delivFress == null) {
            holder.totalIncome.setText("实付：" + PriceUtils.formatPrice(bean.getMoney()) + " 元");
        } else {
            holder.totalIncome.setText("实付：" + PriceUtils.formatPrice(bean.getMoney() + delivFress) + " 元");
        }
        holder.goodsNum.setText("共" + bean.getItemNum() + "件");

        // A null fee is shown as fixed text rather than going through formatPrice.
        if (bean.getDeliveryFee() == null) {
            holder.freight.setText("运费：0.00 元");
        } else {
            holder.freight.setText("运费：" + PriceUtils.formatPrice(bean.getDeliveryFee()) + " 元");
        }
        // For type 2 orders, every branch including default hides both buttons, so these rows
        // offer no actions.
        if (bean.getType() == 2) {
            switch (mType) {
                case 1:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                case 7:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                default:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Other orders: tab 1 shows 付款 and 取消订单, tab 2 shows only 申请退款, tab 3 shows only 确认收货,
            // and all other tabs hide both buttons. Visibility is set in every branch because a
            // recycled row may still carry another row's buttons.
            switch (mType) {
                case 1:
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    // The button text doubles as the command. handleOperation compares it
                    // verbatim, so any change to a label must match there.
                    holder.primaryButton.setText("付款");
                    holder.secondaryButton.setText("取消订单");
                    break;
                case 2:
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    holder.primaryButton.setText("申请退款");
                    break;
                case 3:
                    holder.primaryButton.setText("确认收货");
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                case 7:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                default:
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
            }

        }

        // Listeners are set again on each bind so they capture this row's bean. The text is read
        // at click time, so it follows whatever label bindHolder last set.
        holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = holder.secondaryButton.getText().toString();
                handleOperation(text, bean);
            }
        });
        holder.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strType = holder.primaryButton.getText().toString();
                handleOperation(strType, bean);
            }
        });
    }

    /**
     * Maps a button label to an action, and a label matching none of the branches does nothing.
     * OrderOperaAty gets the order id as "orderId" with type 2 for cancel and type 1 for receipt,
     * while RefundAty and OrderEvaluateAty get it as "id".
     */
    private void handleOperation(String operation, final MShopOrderBean bean) {
        if ("取消订单".equals(operation)) {
            mContext.startActivity(new Intent(mContext, OrderOperaAty.class)
                    .putExtra("type", 2).putExtra("orderId", bean.getOrderId()));// 取消订单
        } else if ("申请退款".equals(operation)) {
            mContext.startActivity(new Intent(mContext, RefundAty.class)
                    .putExtra("id", bean.getOrderId()));
        } else if ("付款".equals(operation)) {
            // Builds a one-order payment request whose total is the order money, with no delivery
            // fee added. For money 1500 this gives totalMoney 1500 and one orderInfo pairing the
            // order id with "1500". It is sent to PayListAty as Gson JSON in the "data" extra.
            CommitOrderBean commitOrderBean = new CommitOrderBean();
            commitOrderBean.setTotalMoney(bean.getMoney());
            List<CommitOrderBean.orderInfo> list = new ArrayList<>();
            // orderInfo is a non-static inner class, so it has to be created through an existing
            // CommitOrderBean instance.
            list.add(commitOrderBean.new orderInfo(bean.getOrderId(), String.valueOf(bean.getMoney())));
            commitOrderBean.setOrders(list);
            mContext.startActivity(new Intent(mContext, PayListAty.class)
                    .putExtra("data", new Gson().toJson(commitOrderBean)));
        } else if ("评价".equals(operation)) {
            mContext.startActivity(new Intent(mContext, OrderEvaluateAty.class)
                    .putExtra("id", bean.getOrderId()));
        } else if ("确认收货".equals(operation)) {
            // Receipt is confirmed only after the dialog's confirm button. The cancel button gets
            // a null listener and launches nothing.
            DialogUtils.showDialogWithDismiss(mContext, null,
                    mContext.getString(R.string.msg_if_confirm_receipt),
                    mContext.getString(R.string.action_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mContext.startActivity(new Intent(mContext, OrderOperaAty.class)
                                    .putExtra("type", 1).putExtra("orderId", bean.getOrderId()));
                        }
                    }, mContext.getString(R.string.action_cancel), null);
        } else if ("退款".equals(operation)) {
            mContext.startActivity(new Intent(mContext, RefundAty.class).putExtra("id", bean.getOrderId()));

        }
    }

    /**
     * Sends the order id and the stored user token as request parameters to the deliver endpoint.
     * Error code 0 shows a toast and opens MyOrderAty with type 1 and orderPage 5. Code 10014
     * opens the login screen, and any other code shows the server's errmsg.
     */
    private void confirmDelivery(long orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("token", UserUtils.getToken(mContext));
        HttpUtils2.request(mContext, "http://app.example:8080/order/deliver",
                map, new HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, NetResultBean resultBean) {
                        if (resultBean.getErrcode() == 0) {
                            ToastUtils.show(mContext, " 确认成功!");
                            mContext.startActivity(new Intent(mContext, MyOrderAty.class)
                                    .putExtra("type", 1).putExtra("orderPage", 5));
                        } else if (resultBean.getErrcode() == 10014) {
                            mContext.startActivity(new Intent(mContext, LoginAty.class));
                        } else {
                            ToastUtils.show(mContext, resultBean.getErrmsg());
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Shows the same fixed message whatever the cause of the failure.
                        ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                    }
                }
        );
    }

    /**
     * Looks up every row view once when the row is inflated, so each bind only sets values.
     */
    public class MicroOrderViewHolder extends BaseViewHolder {
        private TextView userName;
        private TextView state;

        private ImageView phoneIcon;
        private TextView goodsPay;
        /**
         * 总共3件商品
         */
        private TextView goodsNum;
        /**
         * 运费5元
         */
        private TextView freight;
        /**
         * 实收
         */
        private TextView totalIncome;

        private ListViewForScrollView itemList;
        private Button primaryButton;
        private Button secondaryButton;
        private TextView timeText;


        public MicroOrderViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.tv_item_list_micro_order_user_name);
            state = (TextView) itemView.findViewById(R.id.tv_item_list_micro_order_state);
            goodsPay = (TextView) itemView.findViewById(R.id.tv_item_list_micro_order_good_pay);
            goodsNum = (TextView) itemView.findViewById(R.id.tv_item_list_micro_order_good_num);
            freight = (TextView) itemView.findViewById(R.id.tv_item_list_micro_order_good_freight);
            totalIncome = (TextView) itemView.findViewById(R.id.tv_item_list_micro_order_good_total_income);

            // The nested list holds the order's items and is given a new adapter on each bind.
            itemList = (ListViewForScrollView) itemView.findViewById(R.id.rv_item_list_micro_order_good_total_item);

            // The primary and secondary buttons are the two action slots whose labels and
            // visibility bindHolder sets.
            primaryButton = (Button) itemView.findViewById(R.id.btn_order_micro_shop_ok);
            secondaryButton = (Button) itemView.findViewById(R.id.btn_order_micro_shop_ok2);

            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_item_list_micro_order_user_phone);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_list_micro_order_time);

        }
    }

}
