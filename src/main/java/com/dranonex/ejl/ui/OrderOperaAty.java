/*
 * Runs one order action with no user input. The Intent's type picks confirming delivery (1) or
 * cancelling (2), and orderId names the order. Each action posts the token and the order id to the
 * server and shows a progress dialog while it runs. Once the reply or failure arrives the activity
 * closes, after opening the order list or the login screen where the reply calls for it.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单操作
 */
public class OrderOperaAty  extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews3() {
        // Any type other than 1 or 2 starts no request and leaves the activity open.
        int type = getIntent().getIntExtra("type", 0);
        int orderId = getIntent().getIntExtra("orderId", 0);
        if(type == 1) {
            deliverOrder(orderId);
        } else if(type == 2) {
            cancelOrder(orderId);
        }
    }


    /**
     * The int order id widens to long here; String.valueOf gives the same digits either way.
     */
    private void deliverOrder(long orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId",String.valueOf(orderId));
        map.put("token", UserUtils.getToken(mContext));
        HttpUtils2.request(mContext, "http://app.shop.example:8080/order/deliver", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在提交确认....");
            }

            @Override
            public void onResponse(int statusCode, NetResultBean resultBean) {
                // Errcode 0 opens the order list on orderPage 3 with no transition animation.
                // 10014 opens the login screen, and any other code shows the server's message. In
                // every case the activity then finishes.
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.showToast(mContext, "确认成功!");
                    startActivity(new Intent(mContext, MyOrderAty.class).putExtra("type", 1).putExtra("orderPage", 3));
                    overridePendingTransition(0, 0);
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
                finish();
            }
        });
    }

    private void cancelOrder(long orderId) {
        Map<String, String> map = new HashMap<>();
        // Without a stored token no request is sent: the user is prompted to log in and this
        // activity closes at once.
        if(TextUtils.isEmpty(UserUtils.getToken(mContext))){
            ToastUtils.showToast(mContext,"请登录");
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
        }else {
            map.put("token", UserUtils.getToken(mContext));
            map.put("orderId", String.valueOf(orderId));
            HttpUtils2.request(mContext, "http://app.shop.example:8080/order/cancel", map, new HttpCallback() {
                @Override
                public void onStart() {
                    showProgressDialog("正在请求，请稍候...");
                }

                @Override
                public void onResponse(int statusCode, NetResultBean resultBean) {
                    // Unlike deliverOrder, the dialog is closed before the result is handled. The
                    // branches below match deliverOrder, except that the order list opens on
                    // orderPage 6.
                    dismissProgressDialog();
                    if (resultBean.getErrcode() == 0) {
                        ToastUtils.showToast(mContext, "订单取消成功");
                        startActivity(new Intent(mContext, MyOrderAty.class).putExtra("type", 1).putExtra("orderPage", 6));
                        overridePendingTransition(0, 0);
                    } else if (resultBean.getErrcode() == 10014) {
                        startActivity(new Intent(mContext, LoginAty.class));
                    } else {
                        ToastUtils.showToast(mContext, resultBean.getErrmsg());
                    }
                    finish();
                }

                @Override
                public void onFailure() {
                    dismissProgressDialog();
                    ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }
}
