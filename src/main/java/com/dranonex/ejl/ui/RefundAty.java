/*
 * Shows the order id from the intent, and on confirm posts token and orderId to the refund
 * endpoint through HttpUtils2. With no token the user goes to login first. Otherwise the reply
 * picks one of three outcomes: success opens MyOrderAty with type 1 and orderPage 7, errcode 10014
 * opens login, and any other errcode shows errmsg. Every path that leaves the screen calls finish,
 * so back does not return to the form.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.constants.ApiUrls;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请退款：订单号来自 "id"（MicroShopOrderAdapter），提交后打开"待退款"页。
 */
public class RefundAty extends BaseActivity {

    private int orderId;

    @Override
    public int getLayoutId() {
        return R.layout.order_refund_layout;
    }

    @Override
    public void initViews3() {
        // A missing extra gives 0, which is still shown and sent as orderId "0".
        orderId = getIntent().getIntExtra("id", 0);
        ((TextView) findViewById(R.id.tv_order_refund_msg)).setText("订单号：" + orderId);
        findViewById(R.id.iv_order_refund_back).setOnClickListener(this);
        findViewById(R.id.btn_order_refund_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_refund_back:
                finish();
                break;
            case R.id.btn_order_refund_ok:
                refund();
                break;
        }
    }

    private void refund() {
        String token = UserUtils.getToken(mContext);
        // TextUtils.isEmpty treats both a null and an empty token as logged out, so no request is
        // made.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("orderId", String.valueOf(orderId));
        HttpUtils2.request(mContext, ApiUrls.orderRefundUrl, map, new HttpCallback() {
            @Override
            public void onStart() {
                // The dialog opened here is closed on both the success path and the failure path.
                showProgressDialog("正在提交，请稍候...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                dismissProgressDialog();
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.showToast(mContext, "退款申请已提交");
                    startActivity(new Intent(mContext, MyOrderAty.class).putExtra("type", 1).putExtra("orderPage", 7));
                    finish();
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
            }

            @Override
            public void onFailure() {
                // Overriding onFailure itself replaces HttpCallback's forwarding, so onError,
                // onServerError and onFinish do not run here.
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }
}
